package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's order for pay. */
public class PaymentInfo {

	public String serverId, roleName, customInfo;
	public int amount;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
