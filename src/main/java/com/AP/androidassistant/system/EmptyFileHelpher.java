/*
 * Collects empty folders under external storage into a shared static list, which clearEmptyFolder
 * then deletes, so getEmptyFile must run first.
 */
package com.AP.androidassistant.system;

import android.os.Environment;

import com.AP.androidasistant.utility.ExternalStorage;

import java.io.File;
import java.util.ArrayList;

public class EmptyFileHelpher {
	private static ArrayList<String> pathList = new ArrayList<String>();

	private static long traverseEmptyFolders(File root) {
		// Only the top-level call can trip this check, since recursion passes directories only.
		if (root.isFile())
			throw new IllegalArgumentException("Argument should be a directory.");
		File[] children = root.listFiles();
		// unreadable directories yield no listing
		if (children == null)
			return pathList.size();
		for (File f : children) {
			if (f.isDirectory()) {
				File[] grandChildren = f.listFiles();
				// Only folders with zero entries are recorded, and a folder holding only empty
				// folders is not recorded itself; an unlistable child goes to the else branch and
				// returns early there.
				if (grandChildren != null && grandChildren.length == 0) {
					pathList.add(f.getAbsolutePath()); //recursion termination condition
				} else
					traverseEmptyFolders(f); // the main logic
			}
		}
		
		// Returns the running total across the whole recursion, not the count for this subtree.
		return pathList.size();
	}
	
	public static long getEmptyFile(){
		// Clearing first keeps results from an earlier scan out of this count.
		pathList.clear();
		if(ExternalStorage.isWritable())
			return traverseEmptyFolders(Environment.getExternalStorageDirectory());
		else
			return 0;
	}
	
	public static boolean clearEmptyFolder(){
		int j = 0;
		if(pathList.size() > 0){
			while(pathList.size()> j){
				File dir = new File(pathList.get(j));
				// The result of delete is ignored, so true is returned whenever the list is
				// non-empty, even if no folder was removed.
				if(dir.exists()){
					dir.delete();
				}
				j++;
			}
			
			return true;
		}
		
		return false;
	}
}
