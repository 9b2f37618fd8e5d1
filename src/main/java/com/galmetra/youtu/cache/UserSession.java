package com.galmetra.youtu.cache;

/**
 * Single shared holder for the user's type, id and token, created on first getInstance; values last
 * until overwritten.
 */
public class UserSession {

	private static UserSession instance;
	private String userId;
	private String token;
	private int userType;

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	public int getUserType() {
		return userType;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return token;
	}

}
