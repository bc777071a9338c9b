package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's result of the game's own account check; the stand-in SDK reads none of it. */
public class GameUserLoginResult {

	public void setLoginResult(int loginResult) {
	}

	public void setSid(String sid) {
	}
}
