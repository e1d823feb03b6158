/*
 * Covers the training program endpoints: listing free and paid programs, reading one program and
 * its log, joining, purchasing, and managing the current program. Each method builds a Call from
 * the shared ProgramService and hands it to RestClient.makeCall, so every result comes back
 * asynchronously through the callbacks. The calls that join, leave or restart a program answer
 * with a ProgramUser. The purchase and auto-increment calls answer with no data.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.ProgramUser;
import co.lormelin.android.model.trainer.WorkoutSession;

import java.util.ArrayList;

public final class ProgramCalls {

    public static void getFreePrograms(SuccessCallback<ArrayList<Program>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().getFreePrograms(), onSuccess, onFail);
    }

    public static void getPaidPrograms(SuccessCallback<ArrayList<Program>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().getPaidPrograms(), onSuccess, onFail);
    }

    public static void getProgram(String programId, SuccessCallback<Program> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().getProgram(programId), onSuccess, onFail);
    }

    public static void joinProgram(String programId, SuccessCallback<ProgramUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().joinProgram(programId), onSuccess, onFail);
    }

    public static void getProgramLog(String programId, SuccessCallback<ArrayList<WorkoutSession>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().getProgramLog(programId), onSuccess, onFail);
    }

    /**
     * Network errors reach onFail too, with a response of code 0.
     */
    public static void purchaseProgram(String // Purchase info string
                                       purchaseInfo, String // Purchase signature string
                                               signature, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        // Both strings go to the service unchanged. With a Void result, onSuccess gets no data and
        // fires only on status 200; any other status, even 201, goes to onFail or to the default
        // toast.
        RestClient.makeCall(RestClient.getProgramService().purchaseProgram(purchaseInfo, signature), onSuccess, onFail);
    }

    public static void getCurrentProgram(SuccessCallback<Program> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().getCurrentProgram(), onSuccess, onFail);
    }

    /**
     * No value is sent and none is returned, so this call does not tell the caller which state
     * auto-increment ends up in.
     */
    public static void toggleAutoIncrement(SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().toggleAutoIncrement(), onSuccess, onFail);
    }

    /**
     * Leaving and restarting both take no argument and hand a ProgramUser to onSuccess on status
     * 200.
     */
    public static void leaveCurrentProgram(SuccessCallback<ProgramUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().leaveCurrentProgram(), onSuccess, onFail);
    }

    public static void restartCurrentProgram(SuccessCallback<ProgramUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getProgramService().restartCurrentProgram(), onSuccess, onFail);
    }
}
