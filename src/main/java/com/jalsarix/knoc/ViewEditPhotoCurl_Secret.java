package com.jalsarix.knoc;

/**
 * Shows, edits and deletes one anonymous report: ViewEditPhotoCurl_Open4's screen on the anonymous
 * board, marking the report read as "<pid>read" and pushing the admin's reply with action
 * "response_secret".
 */
public class ViewEditPhotoCurl_Secret extends ViewEditPhotoCurl_Open4 {

    {
        boardUrl = "https://api.example/app/anonymous/";
        readMarker = "read";
        replyAction = "response_secret";
        replyTitle = "익명신고의 답변이 있습니다";
    }
}
