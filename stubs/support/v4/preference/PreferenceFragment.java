// Stand-in for the outside support.v4.preference.PreferenceFragment (stubs/): a support Fragment
// that shows the framework preferences of an XML resource in a list.
package support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PreferenceFragment extends Fragment {
  PreferenceScreen screen;

  public void addPreferencesFromResource(int resId) {
    screen = new PreferenceManager(getActivity(), 0).inflateFromResource(getActivity(), resId, screen);
  }

  public Preference findPreference(CharSequence key) {
    return screen.findPreference(key);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ListView list = new ListView(getActivity());
    screen.bind(list);
    return list;
  }
}
