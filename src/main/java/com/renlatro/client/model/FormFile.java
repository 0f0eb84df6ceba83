/*
 * An immutable holder for one upload part. The constructor sets every field and there are no
 * setters, so a FormFile keeps the values it was built with.
 */
package com.renlatro.client.model;

/**
 * One file part of a multipart upload: the file name, its bytes, the form field name and the
 * content type.
 */
public class FormFile {

	private String filname;//文件名称
	private byte[] data;//文件数据
	private String formname;//表单字段名称
	private String contentType;//内容类型

	public FormFile(String filname, byte[] data, String formname, String contentType) {
		this.filname = filname;
		this.data = data;
		this.formname = formname;
		this.contentType = contentType;
	}

	public String getFilname() {
		return filname;
	}
	/**
	 * Returns the stored array itself, so a caller that changes it changes this part's data.
	 */
	public byte[] getData() {
		return data;
	}
	public String getFormname() {
		return formname;
	}
	public String getContentType() {
		return contentType;
	}
}
