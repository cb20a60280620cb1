package com.security;

import static com.security.RolePermissionRulesTest.column;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.proposedassets.vo.ProposedAsset;
import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The rules of proposed assets (ProposedAssetDao): a draft per name under a parent, approval with its approver, rejection, removal. */
class ProposedAssetRulesTest {

	@Test
	void aProposalIsADraftUniqueUnderItsParentUntilApprovedOrRejected() throws Exception {
		// The DAO acts as the signed-in user. Its id is expected in CREATED_BY now and in
		// APPROVED_BY after approval.
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final ProposedAssetDao dao = new ProposedAssetDao(user);
		final ProposedAsset asset = new ProposedAsset();
		// These ids are shared with the twin and the second proposal below. The clash check
		// matches on type, name and parent together.
		asset.setObjectTypeId(990801);
		asset.setName("F5Proposed");
		asset.setParentId(990802);
		asset.setPath("F5 catalog");
		assertTrue(dao.saveProposedAsset(asset).isRequestSuccess());
		assertEquals("Draft", column("SELECT STATUS FROM ADS_PROPOSED_ASSETS WHERE ID = ?", asset.getId()));
		assertEquals(String.valueOf(user.getId()), column("SELECT CREATED_BY FROM ADS_PROPOSED_ASSETS WHERE ID = ?", asset.getId()));

		// the same name under the same parent and type is taken for another proposal, not for itself
		final ProposedAsset twin = new ProposedAsset();
		twin.setObjectTypeId(990801);
		twin.setName("F5Proposed");
		twin.setParentId(990802);
		assertTrue(ProposedAssetDao.isProposedAssetExist(twin));
		// The saved proposal does not clash with its own row, only with another proposal.
		assertFalse(ProposedAssetDao.isProposedAssetExist(asset));
		twin.setParentId(990803);
		assertFalse(ProposedAssetDao.isProposedAssetExist(twin));

		// approval records who approved; a rejection only its status
		asset.setStatus("Approved");
		assertTrue(dao.updateProposedAssetStatus(asset).isRequestSuccess());
		assertEquals("Approved:" + user.getId(), column("SELECT STATUS || ':' || APPROVED_BY FROM ADS_PROPOSED_ASSETS WHERE ID = ?", asset.getId()));
		final ProposedAsset other = new ProposedAsset();
		other.setObjectTypeId(990801);
		other.setName("F5Rejected");
		other.setParentId(990802);
		dao.saveProposedAsset(other);
		other.setStatus("Rejected");
		assertTrue(dao.rejectProposedAsset(other).isRequestSuccess());
		// COALESCE keeps a null APPROVED_BY from making the whole concatenation null. A rejection
		// with no approver therefore reads just "Rejected".
		assertEquals("Rejected", column("SELECT STATUS || COALESCE(CAST(APPROVED_BY AS VARCHAR(20)), '') FROM ADS_PROPOSED_ASSETS WHERE ID = ?", other.getId()));

		assertTrue(dao.deleteProposedAsset(asset.getId()).isRequestSuccess());
		// The row is already gone, so a second delete of the same id is reported as a failure.
		assertFalse(dao.deleteProposedAsset(asset.getId()).isRequestSuccess());
		// the rejected one too: rejected here without the audit entry the screen's rejection records, it would break the listing
		assertTrue(dao.deleteProposedAsset(other.getId()).isRequestSuccess());
	}
}
