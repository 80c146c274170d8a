/*
 * Shows a list of words as historyitem rows, each with a word button and a delete button. Tapping
 * the word passes it to Emulator.setString and opens a MenuDlg on the main activity. Tapping
 * delete starts a DeleteDataTask for the word and removes it from the adapter, so the row
 * disappears at once.
 */
package com.lanmedex.japandic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmedex.japandic.DeleteDataTask;
import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.R;

import java.util.List;

public class HistoryArrayAdapter extends ArrayAdapter<String> {
    private final Context context;


    public HistoryArrayAdapter(@NonNull Context context, List<String> data) {
        super(context, R.layout.historyitem, data);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Each call inflates a new row with no parent, so rows share no view state.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.historyitem, null);

        final Button textView = (Button) view.findViewById(R.id.textHistory);
        textView.setText(getItem(position));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = textView.getText().toString();
                Emulator.setString(word, false);
                new MenuDlg(Emulator.getMainActivity(), word).show();
            }
        });

        // Captured as final for the delete listener; if the list holds duplicate words, remove
        // drops the first equal entry.
        final String word = getItem(position);
        Button del = (Button) view.findViewById(R.id.del_history);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteDataTask().execute(word);
                remove(word);
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
