/*
 * Shows the stored word list in the favorites tab. Each time the fragment resumes, or OnChangeView
 * is called, a DataTask reads all rows through DataBaseHelper.selectAll and sets a new
 * HistoryArrayAdapter on the fav_data_list ListView. The list is rebuilt from the database every
 * time rather than patched.
 */
package com.lanmedex.japandic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmedex.japandic.DataBaseHelper;
import com.lanmedex.japandic.MyApplication;
import com.lanmedex.japandic.R;
import com.lanmedex.japandic.databinding.InflateFavorBinding;
import com.lanmedex.japandic.misc.AsyncTask;

import java.util.List;

public class FragmentFavor extends FragmentBase {

    @Nullable
    private InflateFavorBinding binding;
    ListView mListFrame = null;
    HistoryArrayAdapter mHistoryAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = InflateFavorBinding.inflate(inflater, container, false);
        mMainView = binding.getRoot();

        // Tab index 2 marks this as the favorites tab.
        mCureentTab = 2;
        mListFrame = (ListView)mMainView.findViewById(R.id.fav_data_list);

        ShowAdv();
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up rows added or removed while another tab or screen was
        // showing.
        new DataTask().execute();
    }

    class DataTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(Void... voids) {

            // The application's context: this fragment may have left its activity by now.
            DataBaseHelper dbHelper = new DataBaseHelper(MyApplication.getContext());
            // The helper is closed right after one selectAll, so each task opens its own.
            List<String> data = dbHelper.selectAll();
            dbHelper.close();
            return data;
        }

        @Override
        protected void onPostExecute(List<String> data) {
            super.onPostExecute(data);
            // A fragment that left its activity meanwhile (rotation, removal) has no list to fill.
            if (getActivity() == null) return;

            // A new adapter per load replaces the previous adapter and its list entirely.
            mHistoryAdapter = new HistoryArrayAdapter(getActivity(), data);
            mListFrame.setAdapter(mHistoryAdapter);
        }
    }

    @Override
    public void OnChangeView() {
        // Same reload as onResume, for callers that tell this tab its data changed.
        new DataTask().execute();
    }
}
