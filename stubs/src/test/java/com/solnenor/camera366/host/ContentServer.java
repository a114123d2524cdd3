// Stand-in for the app's content server: serves the catalog, thumbs and zipped packs from a local folder over HTTP on 127.0.0.1.
package com.solnenor.camera366.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * packsDir holds background/, sticker/ and animoji/, each with pack folders that have a
 * thumb/image.png. Paths served: /document.json, /thumb/ARRAY/PACK.png and /zip/ARRAY/PACK.zip.
 */
public class ContentServer {

    private static final String[] ARRAYS = {"background", "sticker", "animoji"};

    private final File packsDir;
    private final HttpServer server;

    private ContentServer(File packsDir) throws IOException {
        this.packsDir = packsDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ContentServer start(File packsDir) throws IOException {
        return new ContentServer(packsDir);
    }

    public String catalogUrl() {
        return base() + "/document.json";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        String type = null;
        if (parts.length == 2 && parts[1].equals("document.json")) {
            body = catalog().getBytes("UTF-8");
            type = "application/json";
        } else if (parts.length == 4 && parts[1].equals("thumb") && parts[3].endsWith(".png")) {
            File thumb = new File(pack(parts[2], parts[3]), "thumb/image.png");
            if (thumb.isFile()) {
                body = Files.readAllBytes(thumb.toPath());
                type = "image/png";
            }
        } else if (parts.length == 4 && parts[1].equals("zip") && parts[3].endsWith(".zip")) {
            File pack = pack(parts[2], parts[3]);
            if (pack.isDirectory()) {
                body = zip(pack);
                type = "application/zip";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            // A known length makes the server send Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /**
     * "ARRAY", "PACK.ext" to packsDir/ARRAY/PACK.
     */
    private File pack(String array, String file) {
        return new File(new File(packsDir, array), file.substring(0, file.lastIndexOf('.')));
    }

    /**
     * One array per folder, its packs in name order. Animoji entries carry their type as the
     * string "2".
     */
    private String catalog() {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < ARRAYS.length; i++) {
            String array = ARRAYS[i];
            json.append(i == 0 ? "" : ",").append('"').append(array).append("\":[");
            String[] packs = new File(packsDir, array).list();
            packs = packs == null ? new String[0] : packs;
            Arrays.sort(packs);
            for (int j = 0; j < packs.length; j++) {
                json.append(j == 0 ? "" : ",")
                        .append("{\"thumb\":\"").append(base()).append("/thumb/").append(array).append('/').append(packs[j]).append(".png\"")
                        .append(",\"linnk_download\":\"").append(base()).append("/zip/").append(array).append('/').append(packs[j]).append(".zip\"");
                if (array.equals("animoji")) {
                    json.append(",\"type\":\"2\"");
                }
                json.append('}');
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    /**
     * The pack's folder is the first entry ("name/"), and every folder's entry comes before the
     * files in it.
     */
    private static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addFolder(zip, pack, pack.getName() + "/");
        zip.close();
        return bytes.toByteArray();
    }

    private static void addFolder(ZipOutputStream zip, File folder, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.closeEntry();
        File[] children = folder.listFiles();
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addFolder(zip, child, name + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }
}
