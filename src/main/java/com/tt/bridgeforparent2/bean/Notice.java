/*
 * Collects counters from a JSON object that holds two nested objects, msg and article. parse reads
 * selected integers from each into a new Notice and skips everything else. getMsgCount and
 * getArticleCount do not return stored fields; each one sums two parsed counters.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class Notice extends Entity {
	private int inform;
	private int evaluCount;
	private int timeLineCount;
	private int teacherCount;
	private int masterCount;
	private int surveyCount;
	private int newReply;
	private int splendidCount;
	private int articleCount;
	private int msgCount;
	private int articleReply;

	public int getArticleReply() {
		return articleReply;
	}

	public void setArticleReply(int articleReply) {
		this.articleReply = articleReply;
	}

	public int getSplendidCount() {
		return splendidCount;
	}

	public void setSplendidCount(int splendidCount) {
		this.splendidCount = splendidCount;
	}

	public int getInform() {
		return inform;
	}

	public void setInform(int inform) {
		this.inform = inform;
	}

	public int getSurveyCount() {
		return surveyCount;
	}

	public void setSurveyCount(int surveyCount) {
		this.surveyCount = surveyCount;
	}

	public int getNewReply() {
		return newReply;
	}

	public void setNewReply(int newReply) {
		this.newReply = newReply;
	}

	@Override
	public Notice parse(JsonReader reader, Context context) throws AppException {
		// Builds a fresh Notice instead of filling this. A payload that is not an object yields
		// all counters at 0.
		Notice notice = new Notice();
		try {
			JsonToken tmp = reader.peek();
			if (tmp != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return notice;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				// msg must hold an object. headmaster fills masterCount and teacher fills
				// teacherCount; other inner keys are skipped.
				if (name.equalsIgnoreCase("msg")) {
					reader.beginObject();
					while (reader.hasNext()) {
						String key = reader.nextName();
						// Inner values are not checked for null, so a null count here makes
						// nextInt throw.
						if (key.equalsIgnoreCase("headmaster")) {
							notice.setMasterCount(reader.nextInt());
						} else if (key.equalsIgnoreCase("teacher")) {
							notice.setTeacherCount(reader.nextInt());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else if (name.equalsIgnoreCase("article")) {
					reader.beginObject();
					while (reader.hasNext()) {
						String key = reader.nextName();
						if (key.equalsIgnoreCase("circle")) {
							notice.setTimeLineCount(reader.nextInt());
						} else if (key.equalsIgnoreCase("evaluation")) {
							notice.setEvaluCount(reader.nextInt());
						} else if (key.equalsIgnoreCase("hf_num")) {
							notice.setNewReply(reader.nextInt());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else {
					// Other top-level keys are skipped, so parse never sets inform, surveyCount,
					// splendidCount or articleReply.
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return notice;
	}

	public int getEvaluCount() {
		return evaluCount;
	}

	public void setEvaluCount(int evaluCount) {
		this.evaluCount = evaluCount;
	}

	public int getTimeLineCount() {
		return timeLineCount;
	}

	public void setTimeLineCount(int timeLineCount) {
		this.timeLineCount = timeLineCount;
	}

	public int getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(int teacherCount) {
		this.teacherCount = teacherCount;
	}

	public int getMasterCount() {
		return masterCount;
	}

	public void setMasterCount(int masterCount) {
		this.masterCount = masterCount;
	}

	/**
	 * Sum of timeLineCount and evaluCount; for example, circle 3 and evaluation 2 give 5.
	 */
	public int getArticleCount() {
		return timeLineCount + evaluCount;
	}

	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	/**
	 * Sum of masterCount and teacherCount; for example, headmaster 1 and teacher 4 give 5.
	 */
	public int getMsgCount() {
		return masterCount + teacherCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
}
