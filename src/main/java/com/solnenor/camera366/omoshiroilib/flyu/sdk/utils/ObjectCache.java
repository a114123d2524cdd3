/*
 * Pools reusable objects on a stack: obtain pops one under the stack's lock or, when empty, builds
 * one via the subclass's newInstance; cache pushes an object back.
 */
package com.solnenor.camera366.omoshiroilib.flyu.sdk.utils;

import java.util.Stack;

public abstract class ObjectCache<T> {
	int mCacheCnt;
	
	final Stack<T> mObjCacheStack=new Stack<T>();
	
	public ObjectCache(int cacheCount){
		this.mCacheCnt=cacheCount;
	}
	
	public T obtain(){
		T bit=null;
		synchronized (mObjCacheStack) {
			if(mObjCacheStack.size()!=0){
				bit=mObjCacheStack.pop();
			}
		}
		if(bit==null)bit=this.newInstance();
		return bit;
	}
	
	protected abstract T newInstance();
	
	public void cache(T obj){
		synchronized (mObjCacheStack) {
			mObjCacheStack.push(obj);
		}
	}
}
