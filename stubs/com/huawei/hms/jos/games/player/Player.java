// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.jos.games.player;

/**
 * Filled by PlayersClientImpl, which gives level 1 and a hex hash as the sign.
 */
public class Player {
    private final String playerId;
    private final String displayName;
    private final int level;
    private final String signTs;
    private final String playerSign;

    Player(String playerId, String displayName, int level, String signTs, String playerSign) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
        this.signTs = signTs;
        this.playerSign = playerSign;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return playerSign;
    }
}
