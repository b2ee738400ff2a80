/*
 * Tests QuizPostTask: the query string it builds from a quiz id and inputs, and posting through
 * executeIfAuthorized to the test server. The cases include a quiz id the server refuses and a
 * user whose data transfer is turned off.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import app.quiz.QuizPostTask;
import app.quiz.model.QuizUser;

public class QuizPostTaskTest extends AppTest {
    private static final String PREFIX = "service=getElement&idQuiz=533&directory=generated&pageIndex=1";

    @Test
    public void queryStringIsTheFixedPrefixThenEachInputEncoded() throws Exception {
        Hashtable<String, Object> inputs = new Hashtable<>();
        inputs.put("input_test", "café & co=1");
        // Values are form-encoded as UTF-8: é becomes %C3%A9, a space becomes +, & becomes %26 and
        // = becomes %3D.
        assertEquals(PREFIX + "&input_test=caf%C3%A9+%26+co%3D1", QuizPostTask.buildQueryString("533", inputs));

        inputs.put("input data", 'P');
        // Hashtable order is not fixed, so with two inputs only the prefix and each encoded pair
        // are checked. The char 'P' is written as "P", and the space in the key becomes +.
        String query = QuizPostTask.buildQueryString("533", inputs);
        assertTrue(query.startsWith(PREFIX + "&"));
        assertTrue(query.contains("&input+data=P"));
        assertTrue(query.contains("&input_test=caf%C3%A9+%26+co%3D1"));
    }

    @Test
    public void refusedPostAnswersFalseWithItsCodeAndUnauthorizedUserPostsNothing() throws Exception {
        QuizUser user = new QuizUser("Noe", 1980, 175, 70, 1, 'P');
        Hashtable<String, Object> inputs = new Hashtable<>();
        inputs.put("input_userIdentifier", "Noe");

        // The refused quiz id "999" yields the result string "false : 400", while "533" yields
        // "true".
        assertEquals("false : 400", post(user, "999", inputs));
        assertEquals("true", post(user, "533", inputs));

        user.authorizeDataTransfer = false;
        // For a user without transfer consent no task is returned. After a short wait the server
        // still holds just the one accepted entry.
        assertNull(QuizPostTask.executeIfAuthorized(user, "https://results.example/quiz", "533", inputs));
        Thread.sleep(300);
        assertEquals(1, server.entries("Noe").size());
    }

    private Object post(QuizUser user, String idQuiz, Hashtable<String, Object> inputs) throws Exception {
        // Waits up to ten seconds for the task's result.
        return QuizPostTask.executeIfAuthorized(user, "https://results.example/quiz", idQuiz, inputs).get(10, TimeUnit.SECONDS);
    }
}
