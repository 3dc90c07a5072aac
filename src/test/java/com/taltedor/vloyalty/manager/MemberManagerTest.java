/*
 * Checks that MemberManager splits the cards of the MemberCardDao it is given into member cards
 * and gift cards by isGiftCard, with each list keeping the input order.
 */
package com.taltedor.vloyalty.manager;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.dao.MemberCardDao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class MemberManagerTest extends AppTestBase {

    @Test
    public void giftCardsAreKeptApartFromTheMemberCardsInTheirOrder() {
        MemberCardDao detail = new MemberCardDao();
        // The cards are interleaved, so each list has to keep the input order and cannot come from
        // grouping or sorting.
        detail.setMemberCards(asList(card("M1", 0), card("G1", 1), card("M2", 0), card("G2", 1)));
        MemberManager.getInstance().setMemberCardDao(detail);

        assertEquals(asList("M1", "M2"), numbers(MemberManager.getInstance().getMemberCardList()));
        assertEquals(asList("G1", "G2"), numbers(MemberManager.getInstance().getGiftCardList()));
    }

    /**
     * In these tests isGiftCard is an int flag: 0 for a member card and 1 for a gift card.
     */
    private static CardDao card(String cardNo, int isGiftCard) {
        CardDao card = new CardDao();
        card.setCardNo(cardNo);
        card.setIsGiftCard(isGiftCard);
        return card;
    }

    private static List<String> numbers(List<CardDao> cards) {
        List<String> numbers = new ArrayList<>();
        for (CardDao card : cards) {
            numbers.add(card.getCardNo());
        }
        return numbers;
    }
}
