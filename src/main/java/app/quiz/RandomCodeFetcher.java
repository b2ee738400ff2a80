/*
 * Builds a form from a QuizUser's profile, posts it through QuizPostTask, blocks until the reply
 * arrives, and stores the text between <random> tags as the user's id. Grade, school, department
 * and sport fields go only for SCHOOLCHILD, and the study domain only for STUDENT. Null or empty
 * strings among those are left out.
 */
package app.quiz;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.quiz.model.QuizUser;

// Sends the user's profile to the quiz server and stores the id it returns
public class RandomCodeFetcher {

    public void fetchRandomCode(QuizUser user) throws IOException, InterruptedException, ExecutionException {
        Hashtable<String, Object> postData = new Hashtable<>();
        postData.put("input_deviceType", "A");
        switch (user.profileCategory) {
            case SCHOOLCHILD:
                // the following fields are only needed for schoolchildren
                if (user.grade != null && !user.grade.equals(""))
                    postData.put("input_grade", user.grade);
                if (user.department != null && !user.department.equals(""))
                    postData.put("input_department", user.department);
                if (user.establishmentNumber != null && !user.establishmentNumber.equals(""))
                    postData.put("input_establishment_number", user.establishmentNumber);
                if (user.establishmentName != null && !user.establishmentName.equals(""))
                    postData.put("input_establishment_name", user.establishmentName);
                if (user.sportAssociationNumber != null && !user.sportAssociationNumber.equals(""))
                    postData.put("input_sport_association_number", user.sportAssociationNumber);
                // Sent for schoolchildren whether true or false; the boolean becomes "true" or
                // "false" through toString in buildQueryString.
                postData.put("input_authorize_data_processing", user.authorizeDataProcessing);
                break;
            case STUDENT:
                if (user.domain != null && !user.domain.equals(""))
                    postData.put("input_domainOfStudy", user.domain);
                break;
        }
        // An empty description is still sent, unlike the optional fields above.
        if (user.description != null)
            postData.put("input_whoAreYou", user.description);
        // These numeric and char fields are always sent; status goes as its single character.
        postData.put("input_status", user.status);
        postData.put("input_birthyear", user.birthyear);
        postData.put("input_height", user.height);
        postData.put("input_weight", user.weight);
        postData.put("input_sex", user.sex);
        AsyncTask<Object, Object, String> task = QuizPostTask.executeIfAuthorized(user, "https://manager.itsquizz.com/quiz/pilot", "532", postData);
        // get waits for doInBackground to finish and returns its string.
        String response = task.get();
        // Example: "<random>ab12</random>" gives "ab12". The group is greedy, so two tag pairs on
        // one line are captured from the first opening tag to the last closing one.
        Pattern urlRegex = Pattern.compile("<random>(.*)</random>");
        Matcher matcher = urlRegex.matcher(response);
        // With no match, IOException is thrown and userId keeps its previous value.
        if (matcher.find())
            user.userId = matcher.group(1);
        else
            throw new IOException();
    }
}
