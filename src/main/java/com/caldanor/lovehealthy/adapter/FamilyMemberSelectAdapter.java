/*
 * Shows a list of family members as rows with name, relation text, a masked ID number, a gender
 * label and a checked or unchecked mark. The list, the selected member id and the owner relation
 * are fixed at construction and are never changed afterwards. getCount and getItem guard against a
 * null list. getView binds each row through a cached holder, and decides the check mark per row
 * from both the owner relation and the selected id.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.FamilyMemberBean;

import java.util.List;

/**
 * 家庭成员适配器
 * <p>
 * 该适配器负责展示家庭成员列表及其选中状态。
 * 主要功能：
 * 1. 显示家庭成员的详细信息（姓名、关系、身份证号等）
 * 2. 显示成员选中状态
 * 3. 根据所有者关系和选中成员ID决定成员是否选中
 */
public class FamilyMemberSelectAdapter extends BaseAdapter {

    /**
     * Used only to get the LayoutInflater when a new row view has to be created.
     */
    private Context context;
    /**
     * May be null, in which case the adapter reports zero rows and getView is never reached.
     */
    private List<FamilyMemberBean> members; // 家庭成员列表
    /**
     * Compared against each member's rid. A null value matches no member, because a null rid is
     * skipped and a non-null rid never equals null.
     */
    private String selectedId; // 当前选中的成员ID
    /**
     * Only the exact value "SELF" has an effect. Any other value, including null, leaves the check
     * mark to the selectedId comparison alone.
     */
    private String ownerRelation; // 所有者关系
    
    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param members 家庭成员列表
     * @param selectedId 当前选中的成员ID
     * @param ownerRelation 所有者关系，"SELF"表示自己
     */
    public FamilyMemberSelectAdapter(Context context, List<FamilyMemberBean> members, String selectedId, String ownerRelation) {
        this.context = context;
        this.members = members;
        this.selectedId = selectedId;
        this.ownerRelation = ownerRelation;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within getCount(), since List.get throws for anything else.
        return members != null ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay with a member if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // members is not null-checked here because a null list gives a count of zero, so there are
        // no rows to draw.
        FamilyMemberBean bean = members.get(position);
        FamilyMemberViewHolder holder;
        // 使用ViewHolder模式复用视图
        if (convertView == null) {
            holder = new FamilyMemberViewHolder();
            // Inflating with attachToRoot false lets the ListView attach the row itself, while
            // parent still supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.add_family_member_item_view, parent, false);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.iv_checked_status);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_family_name);
            holder.relationView = (TextView) convertView.findViewById(R.id.tv_family_relation);
            holder.idCardView = (TextView) convertView.findViewById(R.id.tv_family_IDcard);
            holder.genderView = (TextView) convertView.findViewById(R.id.tv_family_gender);
            // The holder stored as the tag lets a recycled convertView skip the five findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (FamilyMemberViewHolder) convertView.getTag();
        }
        
        // Fields with empty values are shown blank. For the check mark, an
        // owner relation of SELF with member code "01" wins before the selectedId comparison.
        if (bean != null) {
            // All four texts are cleared first because a recycled view still shows the previous
            // row's values, and each field below is only set when its source is non-empty.
            holder.nameView.setText("");
            holder.relationView.setText("");
            holder.idCardView.setText("");
            holder.genderView.setText("");
            // 设置用户姓名
            if (!StringUtils.isEmpty(bean.getRen())) {
                holder.nameView.setText(bean.getRen());
            }
            // 设置用户关系描述
            if (!StringUtils.isEmpty(bean.getRdesc())) {
                holder.relationView.setText(bean.getRdesc());
            }
            // 设置用户身份证号码，对中间部分进行脱敏处理
            if (!StringUtils.isEmpty(bean.getIdc())) {
                // Keeps the first four and the last three characters with eleven asterisks between
                // them, so an 18-character number stays 18 characters long. The value needs at
                // least four characters for both substring calls to succeed.
                holder.idCardView.setText(bean.getIdc().substring(0, 4) +
                        "***********" + bean.getIdc().substring(bean.getIdc().length() - 3));
            }
            // 设置用户性别
            if (!StringUtils.isEmpty(bean.getGen())) {
                // Only MALE and FEMALE are mapped; any other value leaves the gender blank after
                // the clearing above.
                if (bean.getGen().equals("MALE")) {
                    holder.genderView.setText("男");
                } else if (bean.getGen().equals("FEMALE")) {
                    holder.genderView.setText("女");
                }
            }
            // 所有者关系为SELF且成员关系代码为"01"时设置为选中状态
            if ("SELF".equals(ownerRelation) && "01".equals(bean.getRcode())) {
                // Every branch sets either the checked or the unchecked drawable, so a recycled
                // row never keeps the mark of an earlier member.
                holder.checkedView.setImageResource(R.drawable.checked);
            } else if (bean.getRid() != null && bean.getRid().equals(selectedId)) {
                // 如果成员ID与选中的ID一致，也设置为选中状态
                holder.checkedView.setImageResource(R.drawable.checked);
            } else {
                holder.checkedView.setImageResource(R.drawable.unchecked);
            }
        }

        return convertView;
    }

    /**
     * ViewHolder模式实现
     * 缓存列表项的视图引用
     */
    public class FamilyMemberViewHolder {
        /**
         * Filled once when a row is inflated and reused for as long as that view is recycled.
         */
        public ImageView checkedView;
        public TextView nameView;
        public TextView relationView;
        public TextView idCardView;
        public TextView genderView;
    }
}
