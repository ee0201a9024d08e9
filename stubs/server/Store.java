package server;

// The app server's in-memory state (stands in for its database): plain public lists and maps
// that tests may read. Times are epoch milliseconds; ids come from one sequence.

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final JSONObject catalogue;
    public final Map<String, String> codes = new HashMap<String, String>();     // phone -> last SMS code
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();  // token -> user id
    public final List<User> users = new ArrayList<User>();
    public final List<Feed> feeds = new ArrayList<Feed>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Praise> praises = new ArrayList<Praise>();
    public final List<Follow> follows = new ArrayList<Follow>();
    public final List<GiftSent> gifts = new ArrayList<GiftSent>();
    public final List<Game> games = new ArrayList<Game>();
    public final List<Room> rooms = new ArrayList<Room>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final List<WalletEntry> wallet = new ArrayList<WalletEntry>();
    public final List<Withdraw> withdraws = new ArrayList<Withdraw>();
    public final List<Charge> charges = new ArrayList<Charge>();
    public final List<Agent> agents = new ArrayList<Agent>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();     // stored name -> bytes
    private int seq;

    public Store(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    public synchronized int nextId() {
        return ++seq;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public boolean follows(int userId, int fansUserId) {
        for (Follow f : follows) if (f.userId == userId && f.fansUserId == fansUserId) return true;
        return false;
    }

    public static class User {
        public int id, sex, userWallet, frozenWallet, inviteCode, pid;
        public String phone, password, username, pic = "", birthDay = "", lat = "", lng = "", cityName = "", pushToken;
        public long createtime, lastActive;
    }

    public static class Feed {
        public int id, userId, type;
        public String content, source, lat, lng, cityName;
        public List<String> images = new ArrayList<String>();
        public long createtime;
    }

    public static class Comment {
        public int id, feedId, userId, replyUserId;
        public String content;
        public long createtime;
    }

    public static class Praise {
        public int feedId, userId;
    }

    /** userId follows fansUserId (the app's naming). */
    public static class Follow {
        public int id, userId, fansUserId;
        public long createtime;
    }

    /** A gift sent: its id is the recId of the app. */
    public static class GiftSent {
        public int id, giftId, gold, sendUserId, userId;
        public boolean accepted;
        public String resp;
        public long createtime;
    }

    /** state: 0 open, 1 challenged (waitUserId must accept), 2 playing (roomId), 3 refused, 4 deleted. */
    public static class Game {
        public int id, userId, invitedUserId, waitUserId, gold, state, roomId;
        public boolean open;    // made without an invited user: a refusal reopens it
        public String message, lat, lng, cityName;
        public long createtime;
    }

    public static class Room {
        public int id, gameId, userA, userB;
        public boolean closed;
        public long createtime;
    }

    /** kind: sys, fans, game, gift or pay. Game types: 8 invitation, 1 outcome. Gift types: 0 sent, 1 received, 2 accepted. */
    public static class Notice {
        public int id, userId, otherUserId, type, money, isFlag, orderNumber, userGameId;
        public String kind, text, flagStr = "";
        public boolean read;
        public long createtime;
    }

    /** type: 0 charge, 1 game stake, 2 gift sent, 3 withdraw, 4 gift received; money signed. */
    public static class WalletEntry {
        public int id, userId, type, money;
        public String description;
        public long createtime;
    }

    public static class Withdraw {
        public int id, userId, money;
        public String bankUser, bankPresent, bankNumber;
        public long createtime;
    }

    /** A WeChat order: pending until the pay service's notify marks it paid. */
    public static class Charge {
        public int id, userId, goldId, gold, money;
        public String prepayid;
        public boolean paid;
        public long createtime;
    }

    /** userId collected agentUserId (a teammate). */
    public static class Agent {
        public int userId, agentUserId;
    }
}
