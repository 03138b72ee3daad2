/*
 * Plain public fields for a user's profile and login token, with no behavior.
 */
package cc.inches.fl.model;

public class UserData {
    public int age,gender;
    public String token,userid,username,headicon,phoneNum;
}
