/*
 * Builds the profile view models: a LoginViewModel with a new RandomCodeFetcher for any class
 * assignable from it; any other class is rejected with IllegalArgumentException.
 */
package app.ui.profile;

import b.n.t;
import b.n.u;

import app.quiz.RandomCodeFetcher;

public class ViewModelFactory implements u {

    @SuppressWarnings("unchecked")
    @Override
    public <T extends t> T a(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(new RandomCodeFetcher());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
