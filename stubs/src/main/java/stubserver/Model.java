// Stand-in for the app's backend: the records it keeps and the shapes of its seed data.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The replacement server's in-memory records (also the shapes of seed.json). Keys are COS keys
 * ("/<userId>/<uuid>.jpg") or absolute URLs; times are epoch ms unless named otherwise.
 */
public class Model {

    public static class User {
        public long id;
        public String openid, unionid, nickname, photo, sex, phone, password, signature, bgimg, push_id, device_type;
        public List<Tag> tags = new ArrayList<>();
        public Set<Long> blacklist = new LinkedHashSet<>();
        public Set<Long> musics = new LinkedHashSet<>();
        /** Ids of class notices and parent/teacher rows this user has opened. */
        public Set<Long> read = new LinkedHashSet<>();
    }

    public static class Tag {
        public long object_id;
        public String name;
    }

    public static class Relation {
        public long id, owner;
        public String name;
        public int type;
        public boolean immediate;
    }

    public static class Baby {
        public long id, creator, created;
        public String name, birthday, photo;
        /** 1 boy, 2 girl. */
        public int sex;
    }

    /** A user's link to a baby (the creator's own link included). */
    public static class Kin {
        public long id, baby, user, relation;
    }

    public static class Post {
        public long id, author, baby, created;
        public String type, content, cover, video, address, address_detail, longitude, latitude, visible_method;
        public List<String> images = new ArrayList<>();
        public int width, height;
        public boolean official;
        public Set<Long> praises = new LinkedHashSet<>();
    }

    public static class Comment {
        public long id, post, author, created;
        /** The answered comment and its author, 0 for a top-level comment. */
        public long reply, at;
        public String content;
    }

    public static class Message {
        public long id, user, ref, post, created;
        public int type;
        public String title, content;
        public boolean unread = true;
    }

    /** A request to follow a baby, made by opening an invitation link. */
    public static class FollowRequest {
        public long id, applicant, baby, relation;
        public String note;
        public boolean handled, accepted;
    }

    public static class Invitation {
        public String code;
        public long inviter, relation;
        public List<Long> babies = new ArrayList<>();
        public boolean used;
    }

    public static class School {
        public long id, admin;
        public String name, logo, bgimg, address, description, content, latitude, longitude;
        public boolean authentication;
    }

    public static class Grade {
        public long id, school;
        public String grade_name, logo;
        public boolean authentication;
        public List<Long> babies = new ArrayList<>();
        public List<Teacher> teachers = new ArrayList<>();
    }

    public static class Teacher {
        public long id, user, position_id;
        public String position;
    }

    /** A class stream item: 0 notice, 1 baby joined (post = baby), 2 parent / 3 teacher joined (post = user). */
    public static class Notice {
        public long id, grade, post;
        public int type;
        public String title, description, content, time;
        public List<String> images = new ArrayList<>();
    }

    public static class MusicType {
        public long id;
        public String name;
    }

    public static class Music {
        public long id, type;
        public String name;
        public int seconds;
        public boolean recommend;
    }

    public static class Ad {
        public String picture, web, page;
        public boolean useable;
    }

    public static class Version {
        public long objectId, updateTime;
        public String versionCode, versionName, content, url;
        public boolean mandatory;
    }

    public static class Feedback {
        public long user, created;
        public String content;
        public List<String> images = new ArrayList<>();
    }

    public static class Report {
        public long user, post, created;
    }
}
