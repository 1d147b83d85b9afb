/*
 * Represents a user account that is both parsed from server JSON and stored as an ORMLite table
 * row keyed by id. The overriding parse and the static parseObject map the same server keys onto
 * setters. setRoleId also derives the display type, which getUserImgRes turns into an avatar
 * drawable. setUserLogo makes relative logo paths absolute. Persisted fields start at 0 or empty
 * text, so keys absent from the JSON keep those defaults.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

@DatabaseTable
public class User extends Entity {
	/**
	 * Codes held in type. setRoleId only ever assigns MASTER, TEACHER or PARENT; any other code
	 * must come through setType.
	 */
	public interface UserType {
		int ALL = 1;
		int ALLTEACHER = 2;
		int ALLPARENT = 3;
		int MASTER = 4;
		int TEACHER = 5;
		int PARENT = 6;
	}
	
	/**
	 * ORMLite primary key (id = true), so each stored row is identified by the server's user id.
	 */
	@DatabaseField(id = true)
	private int id = 0;// "id"
	@DatabaseField
	private Integer schoolId = 0;// "school_id"
	@DatabaseField
	private String description = "";// 班级描述
	@DatabaseField
	private String schoolName = "";// "school_name"
	@DatabaseField
	private Integer classId = 0;// "class_id"
	@DatabaseField
	private String className = "";// "class_name"

	@DatabaseField
	private Integer RoleId = 0;// cat_default_id

	// 207yzsh，208lssh，209jzsh
	@DatabaseField
	private String userName = "";// name_zh
	@DatabaseField
	private String phone = "";// phone
	@DatabaseField
	private String password = "";
	/**
	 * Filled from RoleId by setRoleId or directly by setType, and read by getUserImgRes.
	 */
	@DatabaseField
	private int type = 0;
	@DatabaseField
	private int iscansend = 0;//是否允许教师推送信息
	
	@DatabaseField
	private String userLogo = "";
	
	@DatabaseField
	private int isout = 0;//是否通过审核
	

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * The address is built from getId() alone, e.g. id 42 gives a headpic path ending in
	 * "h42.jpg".
	 */
	public String getUserLogo() {
		return "http://user.portal.example//headpic/h"+this.getId()+".jpg";
	}

	public void setUserLogo(String userLogo) {
		// A non-empty value that does not already start with the user host gets the host
		// prepended. Null, empty and already absolute values are stored unchanged. This checks
		// startsWith, whereas SurveyType.setUrl checks contains.
		this.userLogo = (!TextUtils.isEmpty(userLogo)) && (!userLogo
				.startsWith("http://user.portal.example/")) ? "http://user.portal.example/"
				+ userLogo:userLogo;
	}
	
	public int getIsout() {
		return isout;
	}

	public void setIsout(int isout) {
		this.isout = isout;
	}

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


	public int getIscansend() {
		return iscansend;
	}


	public void setIscansend(int iscansend) {
		this.iscansend = iscansend;
	}

	@DatabaseField
	private int flower;//鲜花数量

	/**
	 * @return the flower
	 */
	public int getFlower() {
		return flower;
	}

	/**
	 * @param flower the flower to set
	 */
	public void setFlower(int flower) {
		this.flower = flower;
	}

	public int getUserImgRes() {
		// Each role type picks its own avatar. ALL, ALLTEACHER, ALLPARENT and the initial 0 all
		// fall back to the generic icon.
		switch (type) {
		case UserType.MASTER:// 园长
			return R.drawable.yztx48;
		case UserType.TEACHER:// 老师
			return R.drawable.lstx48;
		case UserType.PARENT:// 家长
			return R.drawable.jztx48;
		default:
			return R.drawable.qbtx48;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public Integer getClassId() {
		return classId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Integer getRoleId() {
		return RoleId;
	}

	public void setRoleId(Integer roleId) {
		RoleId = roleId;
		// roleId is unboxed for the switch, so null throws NullPointerException after RoleId has
		// already been assigned. Example: a value equal to HintConst.ROLE_TEACHER sets type to
		// TEACHER (5), which getUserImgRes maps to lstx48. An unmatched role leaves type
		// unchanged.
		switch (roleId) {
		case HintConst.ROLE_HEADMASTER:
			type = UserType.MASTER;
			break;
		case HintConst.ROLE_TEACHER:
			type = UserType.TEACHER;
			break;
		case HintConst.ROLE_PARENT:
			type = UserType.PARENT;
			break;
		default:
			break;
		}
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public User parse(JsonReader json, Context ctx) throws AppException {
		// Returns a fresh User; neither this instance nor ctx is used. A non-object value is
		// skipped and an empty User with id 0 is returned, not null.
		User info = new User();
		try {
			if (json.peek() != JsonToken.BEGIN_OBJECT) {
				json.skipValue();
				return info;
			}
			json.beginObject();
			while (json.hasNext()) {
				String uk = json.nextName();
				// Null values are skipped so fields keep their defaults and typed reads don't fail
				// on a null token.
				if (json.peek() == JsonToken.NULL) {
					json.skipValue();
					continue;
				}
				if (uk.equalsIgnoreCase("id")) {
					info.setId(json.nextInt());
				} else if (uk.equalsIgnoreCase("school_id")) {
					info.setSchoolId(json.nextInt());
				} else if (uk.equalsIgnoreCase("school_name")) {
					info.setSchoolName(json.nextString());
				} else if (uk.equalsIgnoreCase("class_id")) {
					info.setClassId(json.nextInt());
				} else if (uk.equalsIgnoreCase("class_name")) {
					info.setClassName(json.nextString());
				} else if (uk.equalsIgnoreCase("cat_default_id")) {
					// Routing cat_default_id through setRoleId also fills type, which the avatar
					// lookup depends on.
					info.setRoleId(json.nextInt());
				} else if (uk.equalsIgnoreCase("name_zh")) {
					info.setUserName(json.nextString());
				} else if (uk.equalsIgnoreCase("password")) {
					info.setPassword(json.nextString());
				} else if (uk.equalsIgnoreCase("phone")) {
					info.setPhone(json.nextString());
				} else if (uk.equalsIgnoreCase("logo")) {
					info.setUserLogo(json.nextString());
				} else if (uk.equalsIgnoreCase("isscansend")) {
					info.setIscansend(json.nextInt());
				} else if (uk.equalsIgnoreCase("isout")) {
					info.setIsout(json.nextInt());
				} else if (uk.equalsIgnoreCase("redflower")) {
					info.setFlower(json.nextInt());
				} else if (uk.equalsIgnoreCase("token")) {
					info.setToken(json.nextString());
				} else {
					// Unknown keys are skipped to keep the reader aligned with the next name.
					json.skipValue();
				}
			}
			json.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			// Read errors are printed, then rethrown wrapped by AppException.json.
			throw AppException.json(e);
		}
		return info;
	}

	/**
	 * 端口结果里面取用户的参数
	 * 
	 * @param json
	 * @return
	 * @throws AppException
	 */
	public static User parseObject(JsonReader json) throws AppException {
		// Static twin of parse for callers without a Context. It reads the same keys with the same
		// defaults and null handling, and testing logo before phone does not change the result.
		User info = new User();
		try {
			if (json.peek() != JsonToken.BEGIN_OBJECT) {
				json.skipValue();
				return info;
			}
			json.beginObject();
			while (json.hasNext()) {
				String uk = json.nextName();
				if (json.peek() == JsonToken.NULL) {
					json.skipValue();
					continue;
				}
				if (uk.equalsIgnoreCase("id")) {
					info.setId(json.nextInt());
				} else if (uk.equalsIgnoreCase("school_id")) {
					info.setSchoolId(json.nextInt());
				} else if (uk.equalsIgnoreCase("school_name")) {
					info.setSchoolName(json.nextString());
				} else if (uk.equalsIgnoreCase("class_id")) {
					info.setClassId(json.nextInt());
				} else if (uk.equalsIgnoreCase("class_name")) {
					info.setClassName(json.nextString());
				} else if (uk.equalsIgnoreCase("cat_default_id")) {
					info.setRoleId(json.nextInt());
				} else if (uk.equalsIgnoreCase("name_zh")) {
					info.setUserName(json.nextString());
				} else if (uk.equalsIgnoreCase("password")) {
					info.setPassword(json.nextString());
				} else if (uk.equalsIgnoreCase("logo")) {
					info.setUserLogo(json.nextString());
				} else if (uk.equalsIgnoreCase("phone")) {
					info.setPhone(json.nextString());
				} else if (uk.equalsIgnoreCase("isscansend")) {
					info.setIscansend(json.nextInt());
				} else if (uk.equalsIgnoreCase("isout")) {
					info.setIsout(json.nextInt());
				} else if (uk.equalsIgnoreCase("redflower")) {
					info.setFlower(json.nextInt());
				} else if (uk.equalsIgnoreCase("token")) {
					info.setToken(json.nextString());
				} else {
					json.skipValue();
				}
			}
			json.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return info;
	}
}
