/*
 * Classifies form field labels by matching the trimmed, lower-cased label against fixed lists of
 * Russian words. The categories are two-line text, number, phone, email, date, sex and name. Each
 * method returns false for null and builds a fresh list on every call.
 */
package com.norradex.inforino.core;

import java.util.ArrayList;
import java.util.List;

public class EditTextHelper
{
    public static boolean isTwoLineHeader(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("состояние");
        whiteList.add("условие");
        whiteList.add("статус");

        // Labels meaning state, condition or status count as two-line headers.
        return whiteList.contains(key);
    }

    public static boolean isNumberLineHeader(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("год");
        whiteList.add("цена");

        // Only exact matches count, so a longer label such as "цена товара" returns false.
        return whiteList.contains(key);
    }

    public static boolean isPhoneNumber(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("телефон");

        return whiteList.contains(key);
    }

    public static boolean isEmail(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("e-mail");
        whiteList.add("email");
        whiteList.add("mail");

        // All three email spellings are accepted, with or without the hyphen.
        return whiteList.contains(key);
    }

    public static boolean isDate(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("дата");
        whiteList.add("число");
        // "день рождения" must match with exactly one inner space, because trim only removes
        // spaces at the ends.
        whiteList.add("день рождения");

        return whiteList.contains(key);
    }

    public static boolean isSex(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("пол");

        return whiteList.contains(key);
    }

    public static boolean isName(String key)
    {
        if (key == null)
            return false;

        // нормализируем
        key = key.trim().toLowerCase();
        List<String> whiteList = new ArrayList<>();
        whiteList.add("имя");
        whiteList.add("фамилия");
        whiteList.add("отчество");

        // First name, surname and patronymic all count as name fields.
        return whiteList.contains(key);
    }
}
