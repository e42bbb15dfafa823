/*
 * Tests how the app handles a session and how RemoteCallback turns server replies into outcomes.
 * The first test logs in, opens a physician's detail screen and waits for the name to appear. It
 * then stores a user whose token is "ended" and expects the next detail screen to finish itself,
 * clear the login and start LoginActivity. The other two tests feed ready-made Retrofit responses
 * and failures straight into a Recorder and compare the outcomes it lists, in order.
 */
package com.prilenex;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.prilenex.activity.LoginActivity;
import com.prilenex.activity.PhysicianDetailActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.model.response.EmptyResponse;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.network.NoConnectivityException;
import com.prilenex.network.RemoteCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SessionTest extends AppTestBase {

    /**
     * The message expected whenever a reply carries no usable message of its own.
     */
    private static final String DEFAULT = "Sorry we are unable to reach server at this time.";

    private Activity openPhysician(String id) {
        Intent intent = new Intent().putExtra("ID", id);
        // setup() takes the activity through create, start and resume, so any request it makes on
        // opening has already been sent.
        return Robolectric.buildActivity(PhysicianDetailActivity.class, intent).setup().get();
    }

    @Test
    public void requestsCarryTheTokenAndAnEndedSessionLogsOut() throws Exception {
        logIn("jsmith", "welcome123");
        Activity detail = openPhysician("1");
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_username).startsWith("Ann Adams"));

        // Only the access token is set, so any request the screen makes next carries a token the
        // server is expected to reject as an ended session.
        PreferenceHelper.newInstance().saveUser(new Gson().fromJson("{\"access_token\":\"ended\"}", LoginResponse.Data.class));
        Activity ended = openPhysician("1");
        waitUntil(ended::isFinishing);
        assertFalse(PreferenceHelper.newInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /**
     * Records what RemoteCallback reports, one line per outcome.
     */
    private static class Recorder extends RemoteCallback<EmptyResponse> {
        /**
         * Outcomes are appended in call order, so the assertions also check that each reply
         * produced exactly one callback.
         */
        final List<String> outcomes = new ArrayList<>();

        @Override
        public void onSuccess(EmptyResponse response) {
            outcomes.add("success");
        }

        @Override
        public void onLogout(EmptyResponse response) {
            outcomes.add("logout");
        }

        @Override
        public void onFailed(String errorMsg) {
            outcomes.add(errorMsg);
        }

        @Override
        public void onInternetFailed() {
            outcomes.add("internet");
        }
    }

    private static Response<EmptyResponse> body(String json) {
        return Response.success(new Gson().fromJson(json, EmptyResponse.class));
    }

    private static Response<EmptyResponse> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void repliesAreReportedByTheirSuccessFlag() {
        Recorder recorder = new Recorder();
        // A null Call is passed, so these reply paths must work without one; "1" should give
        // success and "-1" logout.
        recorder.onResponse(null, body("{\"success\":\"1\"}"));
        recorder.onResponse(null, body("{\"success\":\"-1\"}"));
        recorder.onResponse(null, body("{\"success\":\"0\",\"message\":\"No such user\"}"));
        // A 204 success with no body is expected to fall back to DEFAULT.
        recorder.onResponse(null, Response.success(204, null));
        assertEquals(List.of("success", "logout", "No such user", DEFAULT), recorder.outcomes);
    }

    @Test
    public void httpErrorsAndUnreachableServersGiveTheirMessages() {
        Recorder recorder = new Recorder();
        // This body has both "message" and "msg", and "Bad request" is expected, so "message" wins
        // over "msg".
        recorder.onResponse(null, error(400, "{\"message\":\"Bad request\",\"msg\":\"m\"}"));
        recorder.onResponse(null, error(401, "{\"msg\":\"Unauthorized\"}"));
        recorder.onResponse(null, error(404, "{\"detail\":\"Not found\"}"));
        // "{}" has no message field, and the 502 body below is not JSON; both should give DEFAULT.
        recorder.onResponse(null, error(500, "{}"));
        recorder.onResponse(null, error(502, "<html>Bad gateway</html>"));
        // A refused connection is expected to give DEFAULT, while NoConnectivityException alone
        // goes to onInternetFailed.
        recorder.onFailure(null, new ConnectException("refused"));
        recorder.onFailure(null, new NoConnectivityException());
        assertEquals(List.of("Bad request", "Unauthorized", "Not found", DEFAULT, DEFAULT, DEFAULT, "internet"),
                recorder.outcomes);
    }
}
