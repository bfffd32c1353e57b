package com.eldero.android.product.components.independent.reader.model.entity;

/**
 * 书籍详情：简介、作者（source）、大小、时间（毫秒）、大图 url、封面 imgurl 及 PDF 下载地址。
 */
public class ReaderDetailEntity {

	private String titleid;
	private String titletext;
	private String titlesubtext;
	private String source;
	private String size;
	private String time;
	private String url;
	private String imgurl;
	private String downloadurl;

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getTitletext() {
		return titletext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public String getTitlesubtext() {
		return titlesubtext;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
}
