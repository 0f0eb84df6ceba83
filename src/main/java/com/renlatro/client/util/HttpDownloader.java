package com.renlatro.client.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the body of a GET request to a file on external storage.
 */
public class HttpDownloader {

	/**
	 * Writes the body of urlStr to Environment.getExternalStorageDirectory() + "/" + dir +
	 * fileName, creating the folder when needed. Returns 0 on success and -1 on any failure.
	 */
	public int downFile(String urlStr, String dir, String fileName) {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			File folder = new File(Environment.getExternalStorageDirectory() + "/" + dir);
			folder.mkdirs();
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			input = conn.getInputStream();
			output = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
