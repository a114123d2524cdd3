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
		return MethodUtils.getAllFileAssets(mContext, "draw/icon");
	}

	/**
	 * Method get image path from assets
     */
	public static ArrayList<String> listItemDraw(Context mContext, int index){
		// The folder name is built from the index. For example, index 3 reads the asset folder
		// "draw/3".
		return MethodUtils.getAllFileAssets(mContext, "draw/"+index);
	}
}
