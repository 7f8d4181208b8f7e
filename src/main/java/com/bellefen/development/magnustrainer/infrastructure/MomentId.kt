/*
 * Assigns each moment constant a fixed string id. The constants fall into groups: mock and test
 * moments, lives, sign-up and membership flows, then four push-membership groups. Each
 * push-membership group runs Enter, ClickPurchase and PurchaseCompleted in that order.
 */
package com.bellefen.development.magnustrainer.infrastructure

/**
 * Because id is a var, setting it on one constant changes the value that every user of that
 * constant sees, since each enum constant is a single shared instance.
 */
enum class MomentId(var id: String) {
    MockMoment1("Mock_Moment_1"),
    MockMoment2("Mock_Moment_2"),
    MockMoment3("Mock_Moment_3"),
    MockMoment4("Mock_Moment_4"),
    NonExistentMoment("Non_Existent_Moment"),
    MomentEmpty(""),

    TestMomentTapOnSignInMenu("Tap_On_Sign_In_Menu"),
    TestMomentTapOnSignInButton("Tap_On_Sign_In_Button"),
    TestMomentSignIn("Sign_In"),
    TestMomentSignInSuccess("Sign_In_Success"),

    MomentLivesOutOfIt("Moment_Lives_Out_Of_Lives"),
    MomentLivesPurchaseLives("Moment_Lives_Purchase_Lives"),
    MomentLivesPurchaseConfirmed("Moment_Lives_Purchase_Confirmed"),
    MomentLivesExploreMembership("Moment_Lives_Explore_Membership"),
    MomentLivesWaitForMore("Moment_Lives_Wait_For_More"),

    MomentSignUpFacebook("Moment_SignUp_Facebook"),
    MomentSignUpEmail("Moment_SignUp_Email"),
    MomentSignUpNameAndPassword("Moment_SignUp_Username_Password"),
    MomentSignUpCountryGenderBirthday("Moment_SignUp_Country_Gender_Birthday"),
    MomentSignUpCompleted("Moment_SignUp_Completed"),

    MomentMembershipLessonPreview("Moment_Membership_Lesson_Preview"),
    MomentMembershipLessonLockedOverlay("Moment_Membership_Lesson_Locked_Overlay"),
    MomentMembershipMore("Moment_Membership_More"),
    MomentMembershipExplore("Moment_Membership_Explore"),
    MomentMembershipPurchaseConfirmed("Moment_Membership_Purchase_Confirmed"),

    /**
     * From here on the ids are shortened and no longer spell out the constant names, so look a
     * moment up by its constant or by its exact id, never by deriving one from the other.
     */
    MomentPushMembershipAfterOnboardingEnter("P_Memb_Aft_Onboarding_Enter"),
    MomentPushMembershipAfterOnboardingClickPurchase("P_Memb_Aft_Onboarding_Click"),
    MomentPushMembershipAfterOnboardingPurchaseCompleted("P_Memb_Aft_Onboarding_Paid"),

    MomentPushMembershipAfterSecondSessionCompletedEnter("P_Memb_Aft_1st_Sess_Comp_Enter"),
    MomentPushMembershipAfterSecondSessionCompletedClickPurchase("P_Memb_Aft_1st_Sess_Comp_Click"),
    MomentPushMembershipAfterSecondSessionCompletedPurchaseCompleted("P_Memb_Aft_1st_Sess_Comp_Paid"),

    MomentPushMembershipSkipLevelEnter("P_Memb_Skip_lvl_Enter"),
    MomentPushMembershipSkipLevelClickPurchase("P_Memb_Skip_lvl_Click"),
    MomentPushMembershipSkipLevelPurchaseCompleted("P_Memb_Skip_lvl_Enter_Paid"),

    MomentPushMembershipGetAllLevelsEnter("P_Memb_Get_All_Levels_Enter"),
    MomentPushMembershipGetAllLevelsClickPurchase("P_Memb_Get_All_Levels_Click"),
    MomentPushMembershipGetAllLevelsPurchaseCompleted("P_Memb_Get_All_Levels_Paid");
}
