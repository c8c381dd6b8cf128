/*
 * Turns the domain User into the FileUser written to disk, the reverse of FileUserMapper:
 * memberId, points and the profiling flag stay plain, other strings are encrypted, levels are
 * copied field by field and the profile becomes encrypted JSON.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.storage.EncryptionUtils;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Encrypts the user's session and personal fields with the given key before they go to disk.
 */
public class FileUserMapperInverse implements Mapper<User, FileUser> {

    private final SecretKey key;

    public FileUserMapperInverse(SecretKey key) {
        this.key = key;
    }

    private String encrypt(String value) {
        return EncryptionUtils.encrypt(key, value);
    }

    /**
     * Copies id, title, pointsRequired and syncContent into the file model; a null level stays
     * null, so an absent current or next level is written as absent.
     */
    private static FileUserLevel mapLevel(UserLevel level) {
        if (level == null) return null;
        FileUserLevel fileUserLevel = new FileUserLevel();
        fileUserLevel.id = level.id();
        fileUserLevel.title = level.title();
        fileUserLevel.pointsRequired = level.pointsRequired();
        fileUserLevel.syncContent = level.syncContent();
        return fileUserLevel;
    }

    @Override
    public FileUser map(User user) {
        if (user == null) return null;

        FileUser fileUser = new FileUser();
        // memberId stays unencrypted because FileUserMapper reads it directly and uses it to
        // decide whether a user is stored.
        fileUser.memberId = user.memberId();
        fileUser.token = encrypt(user.token());
        fileUser.refreshToken = encrypt(user.refreshToken());
        fileUser.email = encrypt(user.email());
        fileUser.firstname = encrypt(user.firstname());
        fileUser.lastname = encrypt(user.lastname());
        // The birthdate is first formatted as an ISO 8601 string, which FileUserMapper decrypts
        // and parses back with ISO8601DateFormatter.
        fileUser.birthdate = encrypt(ISO8601DateFormatter.formatDate(user.birthdate()));
        fileUser.points = user.points();
        fileUser.profilingSubmitted = user.isProfilingSubmitted();
        UserLevelInfos levelInfos = user.userLevelInfos();
        // Without level infos both level fields stay null, and FileUserMapper then sets no
        // UserLevelInfos.
        if (levelInfos != null) {
            fileUser.currentLevel = mapLevel(levelInfos.currentLevel());
            fileUser.nextLevel = mapLevel(levelInfos.nextLevel());
        }
        UserProfile profile = user.userProfile();
        if (profile != null) {
            List<Map<String, Object>> items = null;
            if (profile.profileItemList() != null) {
                items = new ArrayList<>();
                for (UserProfileField field : profile.profileItemList()) {
                    // The keys name, title, value and valueId must match the ones FileUserMapper
                    // reads, or those fields come back null.
                    Map<String, Object> item = new HashMap<>();
                    item.put("name", field.name());
                    item.put("title", field.title());
                    item.put("value", field.value());
                    item.put("valueId", field.valueId());
                    items.add(item);
                }
            }
            // When the item list is null, Gson writes the text null, which FileUserMapper parses
            // back to a null list and so a UserProfile with a null field list.
            fileUser.profile = encrypt(new Gson().toJson(items));
        }
        return fileUser;
    }
}
