package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's hook for the game's own accounts. */
public interface IGameUserLogin {

	GameUserLoginResult process(String userName, String passWord);
}
