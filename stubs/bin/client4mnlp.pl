#!/usr/bin/perl
# Stand-in for client4mnlp.pl, the outside part-of-speech tagger that crf/daemon/ClientThread runs
# for its 's' and 'o' commands. It reads text on standard input and prints each whitespace token
# as word/POS, with a tag from a few closed word lists, NNP for a capitalised word and NN else.
use strict;
use warnings;

my %tag;
$tag{$_} = 'DT' for qw(the a an this that);
$tag{$_} = 'IN' for qw(at in near on of from with);
$tag{$_} = 'PRP' for qw(i we you he she they it);
$tag{$_} = 'VBD' for qw(was were had ate went tried);
$tag{$_} = 'VBZ' for qw(is are);
$tag{$_} = 'RB' for qw(very so really too);
$tag{$_} = 'CC' for qw(and but or);
$tag{$_} = 'JJ' for qw(good great tasty delicious friendly slow bad rude bland dirty);

while (my $line = <STDIN>) {
    my @out;
    for my $word (split ' ', $line) {
        my $pos = $tag{lc $word} // ($word =~ /^[A-Z]/ ? 'NNP' : 'NN');
        push @out, "$word/$pos";
    }
    print join(' ', @out), "\n";
}
