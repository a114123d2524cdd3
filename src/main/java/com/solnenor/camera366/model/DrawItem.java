package com.solnenor.camera366.model;

import android.content.Context;

import com.solnenor.camera366.omoshiroilib.util.MethodUtils;

import java.util.ArrayList;

/**
 * Class get info for drawn
 */
public class DrawItem {

	/**
	 * All members are static, so an instance holds no state.
	 */
	public DrawItem(){

	}

	/**
	 * Method get list thumb from assets
     */
	public static ArrayList<String> listThumb(Context mContext){
		// The empty list is replaced on the next line, so the result is exactly what
		// getAllFileAssets returns for "draw/icon".
		ArrayList<String> lstThumb = new ArrayList<>();
		lstThumb = MethodUtils.getAllFileAssets(mContext, "draw/icon");

		return lstThumb;
	}

	/**
	 * Method get image path from assets
     */
	public static ArrayList<String> listItemDraw(Context mContext, int index){
		ArrayList<String> lstFolderDrawer = new ArrayList<>();
		// The folder name is built from the index. For example, index 3 reads the asset folder
		// "draw/3".
		lstFolderDrawer = MethodUtils.getAllFileAssets(mContext, "draw/"+index);

		return lstFolderDrawer;
	}
}
