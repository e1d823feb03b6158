/*
 * Sends one report with its four string fields through RestClient.makeCall; success carries no
 * data.
 */
package co.lormelin.android.api;

public final class ReportCalls {

    public static void postReport(String type, String userId, String targetId, String targetType, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getReportService().postReport(type, userId, targetId, targetType), onSuccess, onFail);
    }
}
