/*
 * Backs a single- or multi-choice list of strings, such as countries or profile options, where
 * each row shows either its text or a country flag plus a selection circle. Clicks go through
 * processItemClick, which edits the shared selected list under a size limit and, during signup,
 * reports through the callback whether the minimum count is met. Male and Female are stored with a
 * lower-case first letter, and "No Community" excludes every other choice; getView's checkmark
 * logic mirrors those storage rules. getSelection joins the choices with commas for the caller.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

public class ProfileEditProfileSelectionAdapter extends BaseAdapter {

    private ArrayList<String> stringArrayList = new ArrayList<>();

    private Activity activity;
    private OnClickCallback<String, String, String, Integer> mSingleCallback;
    /**
     * Chosen values, oldest first; index 0 is what gets evicted when the limit is reached and what
     * the first-word checks compare against.
     */
    private ArrayList<String> selected = new ArrayList<>();

    private boolean follow_signup_steps, country;
    private int minimum,limit;

    public ProfileEditProfileSelectionAdapter(Activity activity) {
        this.activity = activity;
    }

    /*data*/
    public void addData(ArrayList<String> arrayList, ArrayList<String> selectedArray, int minimum, int limit, boolean country, boolean follow_signup_steps) {
        // Keeps the caller's lists by reference, so in-place add and remove calls on selected also
        // change the caller's list until resetSelected or a "No Community" click replaces it.
        this.stringArrayList = arrayList;
        this.selected = selectedArray;
        this.minimum = minimum;
        this.limit = limit;
        this.follow_signup_steps = follow_signup_steps;
        this.country = country;
        notifyDataSetChanged();
    }

    /*reset*/
    public void resetSelected() {
        // A fresh list here detaches the adapter from the list the caller passed to addData.
        selected = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when available; every view state below is set on each call so
        // nothing carries over from the row's previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.selection_list_row, parent, false);
        }

        LinearLayout rootView = convertView.findViewById(R.id.rootView);
        ImageView imgCheckbox = convertView.findViewById(R.id.imgCheckbox);
        TextView txtName = convertView.findViewById(R.id.txtName);
        ImageView img_flag = convertView.findViewById(R.id.imgFlag);

        String string = stringArrayList.get(position);

        // Only empty strings pass this test, and their rows are collapsed.
        if (string.isEmpty() && string.trim().length() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        imgCheckbox.setVisibility(View.VISIBLE);
        txtName.setText(string);

        /*for countries*/
        if (country) {
            // Country rows show a flag looked up by name, except "Other", which has no flag and
            // falls back to its text.
            txtName.setVisibility(View.GONE);
            img_flag.setVisibility(View.VISIBLE);

            if (string.equals("Other")) {
                img_flag.setVisibility(View.GONE);
                txtName.setVisibility(View.VISIBLE);
            } else {
                img_flag.setImageResource(Constant.countryMap().get(string));
            }

        } else {
            img_flag.setVisibility(View.GONE);
            txtName.setVisibility(View.VISIBLE);
        }


        // A row counts as checked by exact match, by its first word equalling the first selected
        // value, or by its lower-case-first form being selected, matching how Male and Female are
        // stored.
        if (selected.contains(string)) {
            imgCheckbox.setImageResource(R.drawable.circle_stoke_selected);
        } else {

            if (string != null && string.length() > 0) {
                String[] arrOfStr = string.split(" ");

                String firstSelected = "";
                if (selected.size() > 0) {
                    firstSelected = selected.get(0);
                }

                // For example, if the first selected value is "A", a row "A B" shows as checked.
                if (firstSelected.equals(arrOfStr[0])) {
                    imgCheckbox.setImageResource(R.drawable.circle_stoke_selected);
                } else {

                    // "Male" becomes "male", the form processItemClick stores.
                    StringBuilder builder = new StringBuilder(string);
                    builder.setCharAt(0, Character.toLowerCase(builder.charAt(0)));
                    String s = builder.toString();

                    if (selected.contains(s)) {
                        imgCheckbox.setImageResource(R.drawable.circle_stoke_selected);
                    } else {
                        imgCheckbox.setImageResource(R.drawable.circle_stoke_normal);
                    }

                }

            }

            /*empty entries have no first letter to lower-case*/
            else {
                imgCheckbox.setImageResource(R.drawable.circle_stoke_normal);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound.
                processItemClick(stringArrayList.get(position), position);
            }
        });

        return convertView;
    }


    /**
     * Toggles the clicked value in selected under the limit rules, redraws the list, then during
     * signup tells the callback whether the selection is valid.
     */
    private void processItemClick(String string, int position) {


        // While "No Community" is first, any click removes it before the clicked row is handled.
        if (selected.size() > 0 && selected.get(0).equals("No Community")) {
            selected.remove(0);
        }
        if (string.equals("Male") || string.equals("Female")) {
            StringBuilder builder = new StringBuilder(string);
            builder.setCharAt(0, Character.toLowerCase(builder.charAt(0)));
            String s = builder.toString();

            if (selected.contains(s)) {
                selected.remove(s);
            } else {
                // With limit 1 and "male" selected, clicking Female removes "male" at index 0 and
                // adds "female", so the list stays at most limit long.
                if (selected.size() >= limit) {
                    selected.remove(0);
                    selected.add(s);
                } else {
                    selected.add(s);
                }
            }

        } else if (string.equals("No Community")) {
            // Choosing "No Community" clears every other choice and leaves it as the only value.
            selected = new ArrayList<>();
            selected.add(string);
        } else {

            if (selected.contains(string)) {
                selected.remove(string);
            }
            else if (string != null && string.length() > 0) {

                String[] arrOfStr = string.split(" ");

                String firstSelected = "";
                if (selected.size() > 0) {
                    firstSelected = selected.get(0);
                }

                // Clicking "A B" while "A" is first removes "A" rather than adding "A B", matching
                // the checked state getView showed for that row.
                if (firstSelected.equals(arrOfStr[0])) {
                    selected.remove(arrOfStr[0]);
                } else {
                    if (selected.size() >= limit) {
                        selected.remove(0);
                        selected.add(string);
                    } else {
                        selected.add(string);
                    }
                }

            } else {
                if (selected.size() >= limit) {
                    selected.remove(0);
                    selected.add(string);
                } else {
                    selected.add(string);
                }
            }
        }
        notifyDataSetChanged();

        // Sends "-1" while fewer than minimum values are chosen and "1" when between one and limit
        // are chosen, so the callback must be set before any click when signup steps are followed.
        if (follow_signup_steps) {
            if (selected.size() < minimum) {
                mSingleCallback.onClickCallBack("", "", "-1", position);
            } else if (selected.size() > 0 && selected.size() <= limit) {
                mSingleCallback.onClickCallBack("", "", "1", position);
            }
        }
    }

    /**
     * Joins values with ", " and no trailing separator: ["a", "b", "c"] gives "a, b, c", one value
     * gives just that value, and an empty list gives "".
     */
    public String getSelection() {
        String str = "";
        if (selected.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.size() == 1) {
                    builder.append(selected.get(i));
                } else {
                    if (i == selected.size() - 1) {
                        builder.append(selected.get(i));
                    } else {
                        builder.append(selected.get(i)).append(", ");
                    }
                }
            }
            str = builder.toString();
        }
        return str;
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }
}
