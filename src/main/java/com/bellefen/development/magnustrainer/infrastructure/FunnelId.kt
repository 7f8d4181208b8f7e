/*
 * Lists every funnel the app knows, each with a string id. Funnel.track appends that id to the
 * funnel event key. Funnel.save uses the constant's name instead, so renaming a constant changes
 * its storage key, and changing an id changes its event name.
 */
package com.bellefen.development.magnustrainer.infrastructure

enum class FunnelId(var id: String) {
	MockFunnel("Mock_Funnel"),
	NonExistentFunnel("Non_Existent_Funnel"),

	/**
	 * This is the id that the no-argument Funnel constructor assigns.
	 */
	FunnelEmpty(""),

	TestFunnelSignIn("Test_Funnel_Sign_In"),

	FunnelSignUpEmail("SignUp_Email"),
	FunnelSignUpFacebook("SignUp_Facebook"),

	FunnelMembershipLostAllLives("Membership_Lost_All_Lives"),
	FunnelMembershipLessonLocked("Membership_Lesson_Locked"),
	FunnelMembershipLessonPreview("Membership_Lesson_Preview"),
	FunnelMembershipMore("Membership_More"),

	FunnelLivesPurchase("Lives_Purchase"),
	FunnelLivesWaitForMore("Lives_Wait_For_More"),

	FunnelPushMembershipAfterOnboarding("P_Memb_After_Onboarding"),
	FunnelPushMembershipAfterSecondSessionCompleted("P_Memb_Aft_2nd_Sess_Compl"),
	FunnelPushMembershipSkipLevel("P_Memb_Skip_Level"),
	FunnelPushMembershipGetAllLevels("P_Memb_Get_All_Levels"),
}
