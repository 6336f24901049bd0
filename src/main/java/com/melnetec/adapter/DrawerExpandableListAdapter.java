/*
 * Backs an expandable navigation drawer: headerList orders the groups, and childList maps each
 * header item to its sub-items, with a header missing from the map treated as having no children.
 * getGroupView shows a chevron only for headers with children, pointing up or down by expansion
 * state. It turns the final header into a centered customer-support row whose three icons open a
 * phone dialer, a WhatsApp chat and an email composer. Those contact values are read from App when
 * tapped. getChildView fills each row's icon and title from the mapped child list.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.drawer_model.Drawer_Items;
import com.melnetec.utills.App;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class DrawerExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Drawer_Items> headerList;
    /**
     * Keys are the header objects themselves, so lookups go through Drawer_Items equality when the
     * map compares keys.
     */
    private Map<Drawer_Items, List<Drawer_Items>> childList;

    /**
     * Read once when the adapter is built; the WhatsApp click handler reads it again before
     * building its link, so a tap uses the current value.
     */
    private String whatsappNo = App.getWhatsappNo();

    public DrawerExpandableListAdapter(Context context, List<Drawer_Items> headerList,
                                       Map<Drawer_Items, List<Drawer_Items>> childList) {
        this.context = context;
        this.headerList = headerList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry counts as having 0 children, which also hides its chevron in
        // getGroupView.
        if (childList.get(headerList.get(groupPosition)) == null)
            return 0;
        else
            return childList.get(headerList.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list must not treat them as persistent across data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Drawer_Items header = headerList.get(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_header_layout, null);
        }

        // Views are looked up on every bind; because a recycled header may previously have been
        // the support row, both branches below reset gravity, icon and support-row visibility.
        ImageView stateImage = convertView.findViewById(R.id.main_drawer_list_state_image);
        LinearLayout customerSupportLayout = convertView.findViewById(R.id.ll_customer_support);
        ImageView customerSupportIcon = convertView.findViewById(R.id.iv_customer_support);
        ImageView whatsAppIcon = convertView.findViewById(R.id.iv_whats_app);
        ImageView emailIcon = convertView.findViewById(R.id.iv_email);
        // Example: 3 children and expanded gives the up chevron, collapsed gives the down chevron,
        // and 0 children removes the chevron from layout.
        if (getChildrenCount(groupPosition) > 0) {
            stateImage.setVisibility(View.VISIBLE);
            if (isExpanded)
                stateImage.setImageResource(R.drawable.ic_chevron_up);
            else
                stateImage.setImageResource(R.drawable.ic_chevron_down);
        } else
            stateImage.setVisibility(View.GONE);

        ImageView iconImg = convertView.findViewById(R.id.main_drawer_list_header_icon);
        if (iconImg != null && header != null) {
            // An invalid icon resource id throws here; the exception is printed and the icon keeps
            // whatever image the recycled view already had.
            try {
                iconImg.setImageResource(header.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView headerText = convertView.findViewById(R.id.main_drawer_list_header_text);
        // The last header holds the customer support contact buttons
        if (groupPosition == headerList.size() - 1) {
            headerText.setGravity(Gravity.CENTER);
            iconImg.setVisibility(View.GONE);
            customerSupportLayout.setVisibility(View.VISIBLE);

            customerSupportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String phoneNo = App.getString(context, ConstantValues.support_phone_no);

                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNo));

                    context.startActivity(intent);
                }
            });

            whatsAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        whatsappNo = App.getWhatsappNo();
                        PackageManager pm = context.getPackageManager();
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        String text = "";
                        // The phone number and URL-encoded message text form the chat link;
                        // setPackage limits resolution to the WhatsApp app, so the resolveActivity
                        // check skips launching when it is not installed.
                        String url = "https://api.whatsapp.com/send?phone=" + whatsappNo + "&text=" + URLEncoder.encode(text, "UTF-8");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse(url));

                        if (whatsappIntent.resolveActivity(pm) != null) {
                            context.startActivity(whatsappIntent);
                        }
                    } catch (Exception ex) {
                        // Also catches the checked exception that URLEncoder.encode declares for
                        // the charset name.
                        ex.printStackTrace();
                    }
                }
            });

            emailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Writes the current App address into the shared static field before use, so
                    // other readers of SUPPORT_EMAIL see the updated value too.
                    ConstantValues.SUPPORT_EMAIL = App.getContactEmail();

                    String subject = "";
                    String body = "";
                    String mailto = "mailto:" + ConstantValues.SUPPORT_EMAIL;

                    // SENDTO with a mailto URI resolves only to email apps; if none is installed
                    // the resolve check returns null and nothing launches.
                    Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
                    sendEmail.setData(Uri.parse(mailto));
                    sendEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendEmail.putExtra(Intent.EXTRA_TEXT, body);
                    if (sendEmail.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(sendEmail);
                    }
                }
            });
        } else {
            // Restores the normal header layout on views that may have been recycled from the
            // support row.
            headerText.setGravity(Gravity.START);
            iconImg.setVisibility(View.VISIBLE);
            customerSupportLayout.setVisibility(View.GONE);
        }
        headerText.setText(header.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Drawer_Items child = childList.get(headerList.get(groupPosition)).get(childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_child_layout, null);
        }

        ImageView iconImg = convertView.findViewById(R.id.main_drawer_list_child_icon);
        // The child's icon is treated as a drawable resource id.
        iconImg.setImageResource(child.getIcon());

        TextView childText = convertView.findViewById(R.id.main_drawer_list_child_text);
        childText.setText(child.getTitle());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
