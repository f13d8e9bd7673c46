package com.synerex.tv.utils;

import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class ChannelManager {
    /**
     * Lấy tất cả các kênh theo kiểu kênh
     *
     * @param allChannel  list all kênh
     * @param typeChannel type kênh
     * @return null if allChannel ==null
     */
    public static ArrayList<Channel> getChannelByType(ArrayList<Channel> allChannel, int typeChannel) {
        ArrayList<Channel> frChannel = null;
        if (allChannel == null) {
            return frChannel;
        }
        frChannel = new ArrayList<>();
        for (Channel channel : allChannel) {
            if (channel.getTypeChannel() == typeChannel) {
                frChannel.add(channel);
            }
        }
        return frChannel;
    }

    /**
     * Lấy các kênh theo danh sách id kênh (mỗi dòng là một JSON có "id" và "watch_counter").
     *
     * @param allChannel    list all kênh
     * @param typeChannel   type kênh
     * @param listIdChannel list id kênh
     * @return null nếu listIdChannel null hoặc dữ liệu lỗi.
     */
    public static ArrayList<Channel> getChannelByID(ArrayList<Channel> allChannel, int typeChannel, String listIdChannel) {
        ArrayList<Channel> frChannel = null;
        if (listIdChannel == null) {
            return frChannel;
        }
        frChannel = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(listIdChannel, "\n");
        try {
            while (st.hasMoreTokens()) {
                // Any malformed line or missing key drops the whole result to null rather than a
                // partial list.
                JSONObject jsObj = new JSONObject(st.nextToken());
                int id = jsObj.getInt("id");
                int watch_counter = jsObj.getInt("watch_counter");
                for (Channel ch : allChannel) {
                    if (ch.getId() == id) {
                        // The watch counter is written onto the shared Channel object, so
                        // allChannel sees the change too.
                        ch.setWatcher_counter(watch_counter);
                        frChannel.add(ch);
                        // Only the first channel with a matching id is taken; ids with no match
                        // are skipped silently.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            frChannel = null;
        }

        return frChannel;
    }

    /**
     * Lấy tất cả các thể loại theo kiểu
     *
     * @param allCategory list all thể loại
     * @param typeChannel type kênh
     * @return null if allCategory ==null
     */
    public static ArrayList<Category> getCategoryByType(ArrayList<Category> allCategory, int typeChannel) {
        ArrayList<Category> categories = null;
        if (allCategory == null) {
            return categories;
        }
        categories = new ArrayList<>();
        for (Category category : allCategory) {
            if (category.getTypeChannel() == typeChannel) {
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * Vị trí của kênh hiện tại trong các kênh cùng kiểu; 0 nếu kênh hiện tại null hoặc khác kiểu.
     */
    public static int getIndexOfChannel(ArrayList<Channel> allChannel, Channel currentChannel, int typeChannel) {
        int result = 0;
        if (currentChannel == null || currentChannel.getTypeChannel() != typeChannel) {
            return result;
        }
        // Counts only channels of the same type that come before the current one; for types
        // A,B,A,current this gives 2.
        for (Channel ch : allChannel) {
            if (ch.getTypeChannel() == typeChannel) {
                if (!ch.equals(currentChannel)) {
                    result++;
                } else return result;
            }
        }
        // Reached when the current channel is absent, giving the count of all channels of that
        // type.
        return result;
    }
}
