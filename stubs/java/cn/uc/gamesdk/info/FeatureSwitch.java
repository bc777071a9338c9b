package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's feature switches. */
public class FeatureSwitch {

	public FeatureSwitch(boolean first, boolean second) {
	}
}
