package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's result of the game's own account check. */
public class GameUserLoginResult {

	public int loginResult;
	public String sid;

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
