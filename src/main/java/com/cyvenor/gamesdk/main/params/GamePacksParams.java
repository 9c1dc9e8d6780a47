/*
 * Parameters of a game pack exchange: the pack id and the user's token.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class GamePacksParams {
    public String gamePacksId;
    public String userToken;

    /**
     * The request parameters (without the user id); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("packId", gamePacksId == null ? "" : gamePacksId);
        map.put("token", userToken == null ? "" : userToken);
        return map;
    }
}
