package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's game parameters. */
public class GameParamInfo {

	public int cpId, gameId, serverId;
	public FeatureSwitch featureSwitch;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}
}
