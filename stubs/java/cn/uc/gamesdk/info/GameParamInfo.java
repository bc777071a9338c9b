package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's game parameters; the stand-in SDK reads none of them. */
public class GameParamInfo {

	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
