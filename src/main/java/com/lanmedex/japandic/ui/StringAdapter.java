/*
 * Adapter that lists strings for the horizontal strips. Each row is inflated from the layout given
 * to the constructor and shows its string on the button with id clickbutton. Callers change the
 * list with addItem and clearItem, then call notifyDataSetChanged themselves. onItemClick passes
 * Button labels to Emulator.changeEditTextWord.
 */
package com.lanmedex.japandic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private View.OnClickListener   mOnButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v){
        }
    };


    /**
     * The list is a plain ArrayList with no locking; callers must change it and notify in the
     * right order.
     */
    List<String> mItemList = new ArrayList<String>();
    int mLayout = 0;

    public StringAdapter(int resID) {
        mLayout = resID;
    }

    //mItemList에 아이템 추가
    public void addItem(String string) {
        mItemList.add(string);
    }

    //mItemList 초기화
    public void clearItem() {
        mItemList.clear();
    }

    //아이템 갯수 리턴
    @Override
    public int getCount() {
        return mItemList.size();
    }

    //그 포지션에 해당하는 아이템을 리턴
    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    //아이템 Id 리턴
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    //각 포지션에 아이템을 넣어준다...
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        // A new row is inflated on every call, without reusing convertView and with no parent.
        convertView = LayoutInflater.from(context).inflate(mLayout, null);
        Button button = (Button) convertView.findViewById(R.id.clickbutton);
        button.setOnClickListener(mOnButtonClicked);
        button.setText(mItemList.get(position));

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // Every Button child is passed in turn, so with several buttons the last one's text is the
        // final word.
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i)
        {
            View nextChild = ((ViewGroup) v).getChildAt(i);
            if (nextChild instanceof Button) {
                String text = ((Button) nextChild).getText().toString();
                Emulator.changeEditTextWord(text);
            }
        }
    }
}
