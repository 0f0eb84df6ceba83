package com.renlatro.client.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small text files under a folder on external storage: the file is
 * Environment.getExternalStorageDirectory() + "/" + dir + fileName, with dir ending in "/".
 */
public class FileUtils {

	/**
	 * Returns the whole file as UTF-8 text, or "" when the file is missing or cannot be read.
	 */
	public String readString(String dir, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory() + "/" + dir + fileName);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Replaces the file's content with the text in UTF-8, creating the folder when needed.
	 */
	public void writeString(String dir, String fileName, String content) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + dir);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
