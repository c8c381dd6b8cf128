/*
 * Rebuilds the domain User from the FileUser read from disk: memberId is used as is, the other
 * string fields are decrypted, points and the profiling flag get defaults, levels go through
 * FileUserLevelMapper and the decrypted profile JSON becomes a UserProfile.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.storage.EncryptionUtils;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Decrypts the stored user with the key it was written with; the inverse is FileUserMapperInverse.
 */
public class FileUserMapper implements Mapper<FileUser, User> {

    private final SecretKey key;

    public FileUserMapper(SecretKey key) {
        this.key = key;
    }

    private String decrypt(String value) {
        return EncryptionUtils.decrypt(key, value);
    }

    @Override
    public User map(FileUser fileUser) {
        // A missing memberId counts as no stored user, so the result is null rather than a User
        // without an identity.
        if (fileUser == null || fileUser.memberId == null) return null;

        User user = User.create(fileUser.memberId, decrypt(fileUser.token), decrypt(fileUser.refreshToken),
                decrypt(fileUser.email), decrypt(fileUser.firstname), decrypt(fileUser.lastname),
                ISO8601DateFormatter.parseISOString(decrypt(fileUser.birthdate)));
        // Missing values get defaults: a file without points gives 0, and a null
        // profilingSubmitted gives false.
        user.setPoints(fileUser.points != null ? fileUser.points : 0);
        user.setProfilingSubmitted(fileUser.profilingSubmitted != null && fileUser.profilingSubmitted);
        // UserLevelInfos is built when at least one level is present; with both null the user gets
        // no level infos at all.
        if (fileUser.currentLevel != null || fileUser.nextLevel != null) {
            FileUserLevelMapper levelMapper = new FileUserLevelMapper();
            user.setUserLevelInfos(UserLevelInfos.create(levelMapper.map(fileUser.currentLevel), levelMapper.map(fileUser.nextLevel)));
        }
        String profile = decrypt(fileUser.profile);
        if (profile != null) {
            List<Map<String, Object>> items = new Gson().fromJson(profile, new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<UserProfileField> fields = null;
            if (items != null) {
                fields = new ArrayList<>(items.size());
                for (Map<String, Object> item : items) {
                    // Name and title are cast to String, so a non-string one fails with
                    // ClassCastException; value and valueId keep Gson's types, e.g. a stored 3
                    // comes back as 3.0.
                    fields.add(UserProfileField.create((String) item.get("name"), (String) item.get("title"), item.get("value"), item.get("valueId")));
                }
            }
            user.setUserProfile(UserProfile.create(fields));
        }
        return user;
    }
}
