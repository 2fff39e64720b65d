package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;

import java.util.ArrayList;

/**
 * Stand-in for the NetEase IM UI kit's TeamHelper (com.netease.nim.uikit).
 */
public class TeamHelper {

    /**
     * Selector options for picking the members of a new team: several at once, no more than the
     * places left (teamCapacity less the accounts already in).
     */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群成员";
        option.multi = true;
        int already = memberAccounts == null ? 0 : memberAccounts.size();
        option.maxSelectNum = Math.max(0, teamCapacity - already);
        option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        option.alreadySelectedAccounts = memberAccounts;
        return option;
    }
}
