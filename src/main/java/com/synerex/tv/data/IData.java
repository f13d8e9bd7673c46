package com.synerex.tv.data;

import java.io.FileOutputStream;

/**
 * Implemented by whoever receives finished data tasks and owns internal file storage.
 */
public interface IData {
	//load mot channel len player 
	void onCompleteDataTask(Object obj);
	//luu noi dung den bo nho trong
	FileOutputStream openFileInInternalStorage( String fileName);
	
}
