/*
 * Holds the splash response that xUtils builds with SplashResponseParser: a few string flags plus
 * a list of PicsBean pictures. PicsBean also serves as a row of the xUtils database table
 * "splash", with id as primary key and pic, text and link columns, so one object can be parsed
 * from the network and stored locally. SplashActivity.showSplash reads the first picture's link
 * and text.
 */
package com.eldero.android.product.base.splash;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser= SplashResponseParser.class)
public class SplashEntity {
	private String logintype;
	private String flag;
	private String overall;//全局标识
	private List<PicsBean> pics;

	public String getFlag() {
		return flag;
	}

	public String getLogintype() {
		return logintype;
	}

	public String getOverall() {
		return overall;
	}

	public List<PicsBean> getPics() {
		return pics;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public void setOverall(String overall) {
		this.overall = overall;
	}

	public void setPics(List<PicsBean> pics) {
		this.pics = pics;
	}

	@Table(name = "splash")
	public static class PicsBean {

		/**
		 * The public no-argument constructor lets the xUtils database layer create rows by
		 * reflection.
		 */
		public PicsBean() {
		}

		@Column(name = "id", isId = true)
		private int id;

		@Column(name = "pic")
		private String pic;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		@Column(name  ="text")
		private String text;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		@Column(name  ="link")
		private String link;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
