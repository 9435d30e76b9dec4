/*
 * Picks one of four head image resources, either from a user id or at random. Any id that cannot
 * be used falls back to head1.
 */
package com.norbedex.english.ui.view;

import com.norbedex.english.R;

import java.util.Random;

public class HeadView {

    public static int getHead(String userId){
        try {
            // Example: "user37" ends in "37", and 37 % 4 + 1 = 2 selects head2. A null id throws
            // on length() and a non-numeric ending throws in parseInt; both are caught and return
            // head1.
            if(!"".equals(userId)&&userId.length()>=2){
                String head=userId.substring(userId.length()-2);
                Integer res=Integer.parseInt(head);
                res=res%4+1;
                if(res==1){
                    return R.mipmap.head1;
                }else if(res==2){
                    return R.mipmap.head2;
                }else if(res==3){
                    return R.mipmap.head3;
                }else{
                    return R.mipmap.head4;
                }
            }

        }catch (Exception ex){
        }
        return R.mipmap.head1;
    }

    public static int getRandomHeadIcon() {
        Random random = new Random();
        // nextInt(4) gives 0 to 3, so i falls in 1 to 4.
        int i = random.nextInt(4) + 1;
        switch (i) {
            case 1:
                return R.mipmap.head1;
            case 2:
                return R.mipmap.head2;
            case 3:
                return R.mipmap.head3;
            case 4:
                return R.mipmap.head4;
            default:
                return R.mipmap.head1;
        }
    }
}
