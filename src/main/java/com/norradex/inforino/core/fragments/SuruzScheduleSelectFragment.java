/*
 * Lets the user drill down through faculty, specialization, course, group and subgroup rows, or
 * pick from a flat list of teachers, with every list read from greenDAO tables. The current depth
 * is carried as a hyphen-separated string of ids passed as an argument. onResume parses that
 * string into the id fields, sets the header prompt and a caption, then reloadData asks
 * getListItems for the rows of the next level. A click builds the key one level deeper, or a final
 * code with the chosen id, and passes it to the host activity's performAction. mSelectedRow is
 * shared with the view holders to highlight the clicked row.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleType;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.norradex.inforino.core.database.SuruzCourse;
import com.norradex.inforino.core.database.SuruzCourseDao;
import com.norradex.inforino.core.database.SuruzFacultyDao;
import com.norradex.inforino.core.database.SuruzGroup;
import com.norradex.inforino.core.database.SuruzGroupDao;
import com.norradex.inforino.core.database.SuruzSpecializationDao;
import com.norradex.inforino.core.database.SuruzSubGroupDao;
import com.norradex.inforino.core.database.SuruzTeacherDao;
import com.norradex.inforino.core.ui.Line;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

public class SuruzScheduleSelectFragment extends BaseFragment {

    /**
     * Bundle keys for the schedule type name and the key of ids chosen so far.
     */
    private static final String ARG_SURUZ_SCHEDULE_TYPE = "ARG_SURUZ_SCHEDULE_TYPE";
    private static final String ARG_SURUZ_SCHEDULE_KEY = "ARG_SURUZ_SCHEDULE_KEY";

    private RadioGroup mDegreeSelector;
    private RadioButton mBachelorBtn;
    private RadioButton mMagisterBtn;

    private TextView mHeaderView;
    private RecyclerView mRecyclerView;
    private SuruzSelectionAdapter mAdapter;

    private ScheduleType mScheduleType;
    /**
     * Each id is zero until its level is chosen; getListItems and onItemClicked test these for
     * zero to decide which level comes next.
     */
    private long mFacultyId;
    private long mSpecializationId;
    private long mCourseId;
    private long mGroupId;
    private String mScheduleKey;

    /**
     * -1 means no row is highlighted; bindView compares each position against this index.
     */
    private int mSelectedRow = -1;



    public static SuruzScheduleSelectFragment newInstance(@NonNull ScheduleType type){
        return newInstance(type, null);
    }
    /**
     * A null key is stored as null, and onCreate then reads it back as the empty string, which
     * onResume treats as the top level.
     */
    public static SuruzScheduleSelectFragment newInstance(@NonNull ScheduleType type, String key) {
        Bundle args = new Bundle();

        args.putString(ARG_SURUZ_SCHEDULE_TYPE, type.toString());
        args.putString(ARG_SURUZ_SCHEDULE_KEY, key);

        SuruzScheduleSelectFragment fragment = new SuruzScheduleSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SuruzScheduleSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // valueOf throws IllegalArgumentException if the stored string matches no constant;
            // the default applies only when the argument is absent.
            mScheduleType = ScheduleType.valueOf(getArguments().getString(ARG_SURUZ_SCHEDULE_TYPE, "Subgroup"));
            mScheduleKey = getArguments().getString(ARG_SURUZ_SCHEDULE_KEY, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_suruz_schedule_select, container, false);

        StyleHelper.setBodyBackground(rootView);

        Line line = (Line)rootView.findViewById(R.id.suruz_line);

        mDegreeSelector = (RadioGroup)rootView.findViewById(R.id.suruz_study_degree);
        // Toggling the degree reloads the list, because the top-level faculty query filters on
        // whether the magister button is checked.
        mDegreeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                reloadData();
            }
        });

        mBachelorBtn = (RadioButton)rootView.findViewById(R.id.suruz_study_bachelor_btn);
        // getRadioButtonDrawable is called once per button, so each button gets its own drawable
        // and its own drawable state.
        mBachelorBtn.setBackgroundDrawable(getRadioButtonDrawable());
        mMagisterBtn = (RadioButton)rootView.findViewById(R.id.suruz_study_magister_btn);
        mMagisterBtn.setBackgroundDrawable(getRadioButtonDrawable());

        mHeaderView = (TextView)rootView.findViewById(R.id.suruz_header);
        mHeaderView.setText("Тест");

        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.suruz_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new SuruzSelectionAdapter();
        // Stable ids come from getItemId, which returns each entry's id.
        mAdapter.setHasStableIds(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), ContextCompat.getColor(getActivity(), R.color.light_gray), StyleHelper.getDimension(R.dimen.line_border), StyleHelper.getDimension(R.dimen.standard_padding)));
        mRecyclerView.setAdapter(mAdapter);

        // The teacher list is flat, so the degree selector, the line and the header are hidden.
        if(mScheduleType == ScheduleType.Teacher){
            line.setVisibility(View.GONE);
            mDegreeSelector.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void reloadData() {
        // The highlight index is reset along with the rows, so an old position is not highlighted
        // in the new list.
        mAdapter.clear();
        mSelectedRow = -1;

        List<SuruzSelectionEntry> items = getListItems();
        mAdapter.addAll(items);
    }

    /**
     * Adds a filter only for ids that are set, so with all three at zero every group is returned.
     */
    private List<SuruzGroup> getGroups(){
        QueryBuilder<SuruzGroup> queryBuilder = Core.getInstance().getDaoSession().getSuruzGroupDao().queryBuilder();
        if(mFacultyId > 0) {
            queryBuilder = queryBuilder.where(SuruzGroupDao.Properties.FacultyId.eq(mFacultyId));
        }
        if(mSpecializationId > 0) {
            queryBuilder = queryBuilder.where(SuruzGroupDao.Properties.SpecializationId.eq(mSpecializationId));
        }
        if(mCourseId > 0) {
            queryBuilder = queryBuilder.where(SuruzGroupDao.Properties.CourseId.eq(mCourseId));
        }
        return queryBuilder.list();
    }

    @SuppressWarnings("unchecked")
    private List getListItems(){
        QueryBuilder queryBuilder;
        if(mScheduleType == ScheduleType.Teacher) {
            queryBuilder = Core.getInstance().getDaoSession().getSuruzTeacherDao().queryBuilder().orderAsc(SuruzTeacherDao.Properties.Name);
        } else if(mFacultyId > 0 && mSpecializationId > 0 && mCourseId > 0 && mGroupId > 0) {
            queryBuilder = Core.getInstance().getDaoSession().getSuruzSubGroupDao().queryBuilder()
                    .where(SuruzSubGroupDao.Properties.FacultyId.eq(mFacultyId))
                    .where(SuruzSubGroupDao.Properties.SpecializationId.eq(mSpecializationId))
                    .where(SuruzSubGroupDao.Properties.CourseId.eq(mCourseId))
                    .where(SuruzSubGroupDao.Properties.GroupId.eq(mGroupId));
        } else {
            // Groups are returned directly because getGroups already filters on faculty,
            // specialization and course.
            if(mFacultyId > 0 && mSpecializationId > 0 && mCourseId > 0) {
                return getGroups();
            } else if (mFacultyId > 0 && mSpecializationId > 0) {
                // Courses have no direct link to a specialization here, so they are derived from
                // the groups. For example, groups with course ids 3, 3 and 5 give [3, 5], and the
                // course query then keeps ids 3 and 5.
                List<SuruzGroup> groups = getGroups();
                List<Long> courses = new ArrayList<>();
                for (SuruzGroup group: groups) {
                    if(!courses.contains(group.getCourseId())){
                        courses.add(group.getCourseId());
                    }
                }
                queryBuilder = Core.getInstance().getDaoSession().getSuruzCourseDao().queryBuilder().where(SuruzCourseDao.Properties.Id.in(courses));
            } else if (mFacultyId > 0) {
                // A faculty alone lists its specializations.
                queryBuilder = Core.getInstance().getDaoSession().getSuruzSpecializationDao().queryBuilder();
                queryBuilder = queryBuilder.where(SuruzSpecializationDao.Properties.FacultyId.eq(mFacultyId));
            } else {
                // At the top level, faculties are filtered by whether their Magistrate flag equals
                // the magister button's checked state.
                queryBuilder = Core.getInstance().getDaoSession().getSuruzFacultyDao().queryBuilder();
                queryBuilder = queryBuilder.where(SuruzFacultyDao.Properties.Magistrate.eq(mMagisterBtn.isChecked()));
            }

        }

        return queryBuilder.list();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty key means a level below the faculty list. The magister button is hidden and
        // the bachelor button is reused as a caption showing the title of the deepest chosen item.
        // For example, "12-4" sets faculty 12 and specialization 4, and the header and caption
        // come from the specialization.
        if(!TextUtils.isEmpty(mScheduleKey)){
            mMagisterBtn.setVisibility(View.GONE);
            String[] keys = mScheduleKey.split("-");
            // Long.parseLong throws NumberFormatException on a non-numeric part.
            mFacultyId = Long.parseLong(keys[0]);
            mHeaderView.setText("Выберите специализацию");
            mBachelorBtn.setText(Core.getInstance().getDaoSession().getSuruzFacultyDao().load(mFacultyId).getTitle());

            // Each deeper id overwrites the header and the caption set by the level above, so the
            // last one present wins.
            if(keys.length > 1) {
                mSpecializationId = Long.parseLong(keys[1]);
                mHeaderView.setText("Выберите курс");
                mBachelorBtn.setText(Core.getInstance().getDaoSession().getSuruzSpecializationDao().load(mSpecializationId).getTitle());
            }
            if(keys.length > 2){
                mCourseId = Long.parseLong(keys[2]);
                mHeaderView.setText("Выберите группу");
                mBachelorBtn.setText(Core.getInstance().getDaoSession().getSuruzCourseDao().load(mCourseId).getTitle());
            }
            if(keys.length > 3){
                mGroupId = Long.parseLong(keys[3]);
                mHeaderView.setText("Выберите подгруппу");
                mBachelorBtn.setText(Core.getInstance().getDaoSession().getSuruzGroupDao().load(mGroupId).getTitle());
            }
        } else {
            mHeaderView.setText("Выберите факультет");
        }

        // Runs on every resume, so the list is rebuilt whenever the fragment comes back into view.
        reloadData();
    }

    @NonNull
    private StateListDrawable getRadioButtonDrawable() {
        // Checked rows use the style's first color, and unchecked rows use the body background
        // color.
        int colorPrimary = Core.getInstance().getApplicationStyle().getColor1();
        int colorSecondary = Core.getInstance().getApplicationStyle().getBodyBackgroundColor();

        ColorDrawable checkedDrawable = new ColorDrawable(colorPrimary);
        ColorDrawable uncheckedDrawable = new ColorDrawable(colorSecondary);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty set must come last
        // as the fallback. Pressed, focused and checked all show the primary color.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, checkedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[]{}, uncheckedDrawable);

        return stateListDrawable;
    }

    private void onItemClicked(int position) {
        SuruzSelectionEntry selectionEntry = mAdapter.getItem(position);
        // notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
        // one.
        mSelectedRow = position;
        mAdapter.notifyDataSetChanged();

        // This default code covers each intermediate level; only the teacher and subgroup branches
        // replace it.
        String code = "schedule_school";
        String data;
        BaseActivity baseActivity = (BaseActivity)getActivity();

        if(mScheduleType == ScheduleType.Teacher){
            code = "suruz_schedule_teacher";
            data = selectionEntry.getId().toString();
        } else if(mFacultyId == 0) {
            data = String.format(Locale.getDefault(), "%d", selectionEntry.getId());
        } else if(mSpecializationId == 0) {
            data = String.format(Locale.getDefault(), "%d-%d", mFacultyId, selectionEntry.getId());
        } else if(mCourseId == 0){
            data = String.format(Locale.getDefault(), "%d-%d-%d", mFacultyId, mSpecializationId, selectionEntry.getId());
        } else if(mGroupId == 0){
            data = String.format(Locale.getDefault(), "%d-%d-%d-%d", mFacultyId, mSpecializationId, mCourseId, selectionEntry.getId());
        } else {
            // With all four ids set, the click picks a subgroup, so the data is that subgroup's id
            // alone under a different code.
            code = "schedule_school_group";
            data = selectionEntry.getId().toString();
        }

        baseActivity.performAction(code, data);
    }

    /**
     * Binds SuruzSelectionEntry rows to list_item_suruz_selection; ids from getItemId back
     * setHasStableIds.
     */
    protected class SuruzSelectionAdapter extends RecyclerBindableAdapter<SuruzSelectionEntry, SuruzSelectionEntryViewHolder> {

        @Override
        protected void onBindItemViewHolder(SuruzSelectionEntryViewHolder viewHolder, int position, int itemType) {
            SuruzSelectionEntry model = getItem(position);
            viewHolder.bindView(model, position);
        }

        @Override
        protected SuruzSelectionEntryViewHolder viewHolder(View view, int viewType) {
            return new SuruzSelectionEntryViewHolder(view);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.list_item_suruz_selection;
        }

        @Override
        public long getItemId(int position) {
            // The entry id is unboxed to a long, so every entry must have a non-null id.
            return getItem(position).getId();
        }
    }

    private class SuruzSelectionEntryViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final TextView mTitleView;

        /**
         * Updated on each bind, so the single click listener made in the constructor always
         * reports the holder's current position.
         */
        private int mPosition;
        private int mColorPrimary;
        private int mAlphaColor;

        public SuruzSelectionEntryViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;

            mTitleView = (TextView)itemView.findViewById(R.id.suruz_selection_title);

            mColorPrimary = getResources().getColor(R.color.gray_header);
            // An alpha of 50 out of 255 gives a faint tint of the gray header color for the
            // selected row.
            mAlphaColor = ColorUtils.setAlphaComponent(mColorPrimary, 50);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        public void bindView(SuruzSelectionEntry model, int position) {
            mPosition = position;
            // The background is always set, including back to transparent, because holders are
            // recycled and would otherwise keep an old highlight.
            mRootView.setBackgroundColor(position == mSelectedRow ? mAlphaColor : Color.TRANSPARENT);
            // Course titles get a suffix word appended, so a title "2" is shown as "2 курс".
            if(model instanceof SuruzCourse){
                mTitleView.setText(String.format(Locale.getDefault(), "%s курс", model.getTitle()));
            } else {
                mTitleView.setText(model.getTitle());
            }
        }
    }

}
