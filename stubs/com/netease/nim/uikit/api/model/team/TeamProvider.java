package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Stand-in for the NetEase IM UI kit (com.netease.nim.uikit): looks up group chats. The stand-in IM
 * knows the teams the server stand-in (ImRoutes, same process) puts in with {@link #addTeam(Team)}:
 * those of its seed and those it creates or adds members to, as the back end tells the IM cloud.
 */
public interface TeamProvider {

    /** Answers on the main thread: the team, or success false with code 404 when it is unknown. */
    void fetchTeamById(String teamId, SimpleCallback<Team> callback);

    /** The team, or null when it is unknown. */
    Team getTeamById(String teamId);

    /** Stand-in only, the back end's call: makes a team known to the IM (replaces one with the same id). */
    void addTeam(Team team);
}
