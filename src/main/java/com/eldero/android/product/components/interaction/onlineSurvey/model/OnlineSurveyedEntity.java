/*
 * Records that a survey ID exists in the xUtils table "surveyed", keyed by surveyid, so each ID is
 * stored at most once.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "surveyed")
public class OnlineSurveyedEntity extends BaseEntity{
	
	@Id(column = "surveyid")
	private String surveyid;

	public String getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}

}
