/*
 * Holds one quiz user's profile, consent flags, exercise results and sport quiz counters, and
 * converts them to and from the JSON that UserStore keeps. toJson writes keys that the JSON
 * constructor reads back; putOpt leaves out null values, which then read back as "" through
 * optString. When no profile category is stored, the JSON constructor derives one from the status
 * letter and age. It may also rewrite status, description and department.
 */
package app.quiz.model;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据
 */

public class QuizUser {
    /**
     * Both consents start true, and a JSON object without them also loads as true.
     */
    public boolean authorizeDataTransfer;
    public boolean authorizeDataProcessing;
    /**
     * Exercise does not override equals or hashCode, so keys match by identity; each load builds
     * new Exercise keys.
     */
    public Hashtable<Exercise, Integer> results;
    public ProfileCategory profileCategory;
    /**
     * ricciResult starts at 0 here and loads as 0 when absent from JSON.
     */
    public int height, weight, sex, birthyear, ricciResult;

    public int sportQuizGoodAnswers;
    public int sportQuizPassedAnswers;
    public int sportQuizWrongAnswers;

    /** the user's uid on the server **/
    public String userId;
    public String username;
    public String domain;
    public String grade;
    public String description;
    public String establishmentName;
    public String establishmentNumber;
    public String sportAssociationNumber;
    /**
     * Saved in JSON as its int code, for example 'E' as 69.
     */
    public char status;
    public String department;

    /**
     * profileCategory, userId and the text fields stay null here, so toJson omits them.
     */
    public QuizUser(String userName, int birthyear, int height, int weight, int sex, char status) {
        authorizeDataTransfer = true;
        authorizeDataProcessing = true;
        results = new Hashtable<>();
        this.birthyear = birthyear;
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.status = status;
        this.username = userName;
        this.ricciResult = 0;
        this.sportQuizGoodAnswers = 0;
        this.sportQuizWrongAnswers = 0;
        this.sportQuizPassedAnswers = 0;
    }


    @Override
    public String toString() {
        // The zipCode label shows department.
        return "User{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", sex=" + sex +
                ", birthyear=" + birthyear +
                ", profileCategory=" + profileCategory +
                ", domain='" + domain + '\'' +
                ", description='" + description + '\'' +
                ", authorizeDataTransfer=" + authorizeDataTransfer +
                ", establishmentName='" + establishmentName + '\'' +
                ", establishmentNumber='" + establishmentNumber + '\'' +
                ", status=" + status +
                ", zipCode='" + department + '\'' +
                ", grade='" + grade + '\'' +
                ", sport_association_number='" + sportAssociationNumber + '\'' +
                ", authorizeDataProcessing=" + authorizeDataProcessing +
                '}';
    }

    /**
     * Converts an User object to a JSONObject
     *
     * @return the created JSONObject
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonUser = new JSONObject();
        JSONArray resultsArray = new JSONArray();
        // Each result becomes {exercise:{...}, result:n}, with the exercise's six fields under the
        // names its JSON constructor expects.
        for (Exercise exercise : results.keySet()) {
            JSONObject resultObject = new JSONObject();
            JSONObject exerciseObject = new JSONObject();
            exerciseObject.put("key", exercise.key);
            exerciseObject.put("title", exercise.title);
            exerciseObject.put("instructions", exercise.instructions);
            exerciseObject.put("condition", exercise.condition);
            exerciseObject.put("duration", exercise.duration);
            exerciseObject.put("pulse_duration", exercise.pulseDuration);
            resultObject.put("exercise", exerciseObject);
            resultObject.put("result", results.get(exercise));
            resultsArray.put(resultObject);
        }
        jsonUser.put("results", resultsArray);
        jsonUser.putOpt("userId", userId);
        jsonUser.put("username", username);
        jsonUser.put("birthyear", birthyear);
        jsonUser.put("height", height);
        jsonUser.put("weight", weight);
        jsonUser.put("sex", sex);
        jsonUser.put("status", (int) status);
        jsonUser.putOpt("domain", domain);
        jsonUser.putOpt("description", description);
        jsonUser.putOpt("establishment_name", establishmentName);
        jsonUser.putOpt("establishment_number", establishmentNumber);
        jsonUser.putOpt("grade", grade);
        jsonUser.putOpt("sport_association_number", sportAssociationNumber);
        // The enum is serialized through its toString, the constant name, which valueOf reads back
        // below.
        jsonUser.putOpt("profile_category", profileCategory);
        jsonUser.putOpt("department", department);
        // putOpt skips only null, so these booleans and ints are always written.
        jsonUser.putOpt("authorize_data_transfer", authorizeDataTransfer);
        jsonUser.putOpt("authorize_data_processing", authorizeDataProcessing);
        jsonUser.putOpt("ricci_result", ricciResult);
        jsonUser.putOpt("sport_quiz_good_answers", sportQuizGoodAnswers);
        jsonUser.putOpt("sport_quiz_passed_answers", sportQuizPassedAnswers);
        jsonUser.putOpt("sport_quiz_wrong_answers", sportQuizWrongAnswers);
        return jsonUser;
    }

    /**
     * Converts a JSONObject to an User object
     *
     * @param jsonUser the JSONObject to convert back to an User object
     * @throws JSONException the conversion might fail
     */
    public QuizUser(JSONObject jsonUser) throws JSONException {
        results = new Hashtable<>();
        JSONArray resultsArray = jsonUser.optJSONArray("results");
        // optJSONArray gives null for a missing array, which the loop guard treats as no results.
        for (int i = 0; resultsArray != null && i < resultsArray.length(); i++) {
            JSONObject resultObject = resultsArray.getJSONObject(i);
            results.put(new Exercise(resultObject.getJSONObject("exercise")), resultObject.getInt("result"));
        }
        // optString gives "" when the key is absent; UserStore then substitutes the username.
        userId = jsonUser.optString("userId");
        // username through status are required; getString or getInt throws JSONException when one
        // is missing.
        username = jsonUser.getString("username");
        birthyear = jsonUser.getInt("birthyear");
        height = jsonUser.getInt("height");
        weight = jsonUser.getInt("weight");
        sex = jsonUser.getInt("sex");
        status = (char) jsonUser.getInt("status");
        domain = jsonUser.optString("domain");
        description = jsonUser.optString("description");
        department = jsonUser.optString("department");
        establishmentName = jsonUser.optString("establishment_name");
        establishmentNumber = jsonUser.optString("establishment_number");
        grade = jsonUser.optString("grade");
        sportAssociationNumber = jsonUser.optString("sport_association_number");
        ricciResult = jsonUser.optInt("ricci_result");
        sportQuizGoodAnswers = jsonUser.optInt("sport_quiz_good_answers");
        sportQuizPassedAnswers = jsonUser.optInt("sport_quiz_passed_answers");
        sportQuizWrongAnswers = jsonUser.optInt("sport_quiz_wrong_answers");
        authorizeDataTransfer = jsonUser.optBoolean("authorize_data_transfer", true);
        authorizeDataProcessing = jsonUser.optBoolean("authorize_data_processing", true);
        String profileCategoryString = jsonUser.optString("profile_category", "");
        if (profileCategoryString.equals("")) {
            ProfileCategory defaultCategory = ProfileCategory.SCHOOLCHILD;
            ProfileCategory defaultAdultCategory = ProfileCategory.ADULT;
            // 'E' gives STUDENT, 'U' SCHOOLCHILD and 'P' ADULT with a fixed description. Any other
            // letter except 'A' gives ADULT with status unchanged.
            switch (status) {
                case 'E':
                    profileCategory = ProfileCategory.STUDENT;
                    defaultCategory = ProfileCategory.STUDENT;
                    break;
                case 'A':
                    // Age is the current calendar year minus birthyear. An age of 65 gives SENIOR
                    // and status 'R', 15 gives SCHOOLCHILD and 'U', and 30 gives ADULT and 'P'. An
                    // age of exactly 60 already counts as senior, and exactly 18 as adult.
                    Calendar now = Calendar.getInstance();
                    int yearNow = now.get(Calendar.YEAR);
                    if (yearNow - birthyear >= 60) {
                        profileCategory = ProfileCategory.SENIOR;
                        status = 'R';
                    } else if (yearNow - birthyear < 18) {
                        // defaultCategory is still SCHOOLCHILD here, since only 'E' changes it
                        // before this point.
                        profileCategory = defaultCategory;
                        status = 'U';
                    } else {
                        profileCategory = defaultAdultCategory;
                        status = 'P';
                    }
                    break;
                case 'U':
                    profileCategory = defaultCategory;
                    break;
                case 'P':
                    defaultCategory = defaultAdultCategory;
                    profileCategory = defaultAdultCategory;
                    // Overwrites any description loaded above.
                    description = "Personnel du Campus Exemple";
                    break;
                default:
                    profileCategory = defaultAdultCategory;
                    break;
            }
            // Keeps the text inside the parentheses: "Region (75)" becomes "75". department is
            // never null here because optString returns "". A '(' needs a later ')', or substring
            // throws.
            if (department.indexOf('(') >= 0)
                department = department.substring(department.indexOf("(") + 1, department.indexOf(")"));
        } else {
            // valueOf throws IllegalArgumentException for a name that is not a constant, which the
            // declared JSONException does not cover.
            profileCategory = ProfileCategory.valueOf(profileCategoryString);
        }
    }
}
