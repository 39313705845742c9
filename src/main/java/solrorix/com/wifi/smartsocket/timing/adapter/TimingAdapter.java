/*
 * Feeds a RecyclerView with timer entries plus one trailing placeholder row that uses a separate
 * settings layout. The placeholder is an empty CommandBean appended by the constructor and by
 * setData, and getItemViewType tags the last position with -1 so that onCreateViewHolder inflates
 * the other layout. Each bound row gets click, long-click and check listeners that capture the
 * row's position and bean at bind time and forward to the single OnItemClickListener. The
 * placeholder reports index -1 and a null bean. Toggling a row's check box writes Allow back into
 * the list before the listener is told.
 */
package solrorix.com.wifi.smartsocket.timing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;

public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.MyViewHolder> {
    /**
     * Always ends with the placeholder bean, so real entries occupy indexes 0 to size - 2.
     */
    private List<CommandBean> commandBeans;
    private OnItemClickListener listener;
    private Context context;
    private boolean isDeleteAble;


    public TimingAdapter(List<CommandBean> commandBeans, Context context) {
        this.context = context;
        // Copies into a new list so that appending the placeholder leaves the caller's list
        // unchanged. A null argument yields a list holding only the placeholder.
        this.commandBeans = new ArrayList<>();
        if (commandBeans != null)
            this.commandBeans.addAll(commandBeans);
        this.commandBeans.add(new CommandBean());
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three timers the count is 4, so position 3 returns -1 and positions 0 to 2
        // keep the default type.
        return position == getItemCount() - 1 ? -1 : super.getItemViewType(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType != -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_timing, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_setting_timing, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.initDate(position);
    }

    @Override
    public int getItemCount() {
        return commandBeans == null ? 1 : commandBeans.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnItemClickListener {
        void onItemClick(int index, CommandBean commandBean);

        void onItemLongClick(int index, CommandBean commandBean);

        void onAllowChange(int index, CommandBean commandBean, boolean isCheck);
    }

    /**
     * Replaces the contents in place and appends the placeholder again, then rebinds every row so
     * the listeners capture fresh positions and beans.
     */
    public void setData(List<CommandBean> timerBeanList) {
        commandBeans.clear();
        if (timerBeanList != null)
            commandBeans.addAll(timerBeanList);
        commandBeans.add(new CommandBean());
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The seven weekday labels. An RT value n shows dayLabelIds[n - 1], so only "1" to "7" are
         * valid.
         */
        int dayLabelIds[] = {R.id.tv_1,
                R.id.tv_2,
                R.id.tv_3,
                R.id.tv_4,
                R.id.tv_5,
                R.id.tv_6,
                R.id.tv_7};
        @BindView(R.id.rl_item)
        View itemView;


        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        void initDate(int position) {
            // The placeholder row binds only click handlers, with index -1 and no bean, and fills
            // no views.
            if (position == getItemCount() - 1) {
                itemView.setOnClickListener(new ItemClickListener(-1, null));
                itemView.setOnLongClickListener(new ItemLongClickListener(-1, null));
            } else {
                CommandBean commandBean = commandBeans.get(position);
                // Runs before any of the getters below are read.
                commandBean.loadDate();
                itemView.setOnClickListener(new ItemClickListener(position, commandBean));
                itemView.setOnLongClickListener(new ItemLongClickListener(position, commandBean));
                String time = commandBean.getH() + ":" + commandBean.getM();
                TextView tvTime = itemView.findViewById(R.id.tv_time);
                TextView tvSwitch = itemView.findViewById(R.id.tv_switch);
                CheckBox cbSwitch = itemView.findViewById(R.id.sv_timing_swich);
                // The new listener must be attached before setChecked. A recycled holder still
                // carries the previous row's listener, and setChecked would otherwise fire it for
                // the wrong bean. The new listener stays silent here because the checked state it
                // is given matches the bean's Allow value.
                cbSwitch.setOnCheckedChangeListener(new OnAllowChange(position, commandBean));
                cbSwitch.setChecked(TextUtils.equals(commandBean.getAllow(), "1"));
                tvSwitch.setText(TextUtils.equals(commandBean.getSW(), "1") ? context.getString(R.string.turn_on) : context.getString(R.string.turn_off));
                tvTime.setText(time);
                // Hides all seven labels first so a recycled view does not keep days from its
                // previous row. Only the days listed in RT are then shown; for example, RT ["2",
                // "5"] reveals tv_2 and tv_5.
                for (int viewId : dayLabelIds) {
                    itemView.findViewById(viewId).setVisibility(View.GONE);
                }
                for (String day : commandBean.getRT()) {
                    if (!TextUtils.isEmpty(day)) {
                        int dayNumber = Integer.parseInt(day);
                        itemView.findViewById(dayLabelIds[dayNumber - 1]).setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    public class ItemClickListener implements View.OnClickListener {
        private CommandBean commandBean;
        private int position;

        ItemClickListener(int position, CommandBean commandBean) {
            this.position = position;
            this.commandBean = commandBean;
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, commandBean);
            }
        }
    }

    /**
     * Removes the entry at index and animates its removal, then rebinds every remaining row. This
     * is needed because each row's listeners hold the position captured at bind time, so without
     * the range change the rows after index would report their old positions.
     */
    public void notifyAdatperItemRemoved(int index) {
        commandBeans.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(0, getItemCount());
    }

    public class ItemLongClickListener implements View.OnLongClickListener {
        private CommandBean commandBean;
        private int position;

        ItemLongClickListener(int position, CommandBean commandBean) {
            this.position = position;
            this.commandBean = commandBean;
        }


        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(position, commandBean);
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    public class OnAllowChange implements CompoundButton.OnCheckedChangeListener {

        private CommandBean commandBean;
        private int position;

        public OnAllowChange(int position, CommandBean commandBean) {

            this.position = position;
            this.commandBean = commandBean;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires only when the new state differs from the stored Allow value, so the setChecked
            // call made during binding triggers no callback. When no listener is set, the change
            // is not written back to the bean.
            if (listener != null && TextUtils.equals(commandBean.getAllow(), "1") != isChecked) {
                commandBeans.get(position).setAllow(isChecked ? "1" : "0");
                listener.onAllowChange(position, commandBean, isChecked);
            }

        }
    }

}
